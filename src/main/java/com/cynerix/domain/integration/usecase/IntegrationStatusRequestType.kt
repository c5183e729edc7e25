/*
 * Sealed, so a when over Any and EachType is exhaustive without an else branch.
 */
package com.cynerix.domain.integration.usecase

sealed class IntegrationStatusRequestType {
    object Any : IntegrationStatusRequestType()
    object EachType : IntegrationStatusRequestType()
}
