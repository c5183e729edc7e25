/*
 * Lists the four states an integration item can be in.
 */
package com.cynerix.presentation.integrations.model

enum class IntegrationItemState {
    CONNECTED, SUSPENDED, DEFAULT, DISABLED
}
