/*
 * Pairs a service id with whether its authorization succeeded.
 */
package com.cynerix.presentation.integrations.model

internal data class AuthIntegrationResult(
    val serviceId: String,
    val authSuccess: Boolean
)
