/*
 * Screen state for auth: either in progress, or finished with a success flag.
 */
package com.cynerix.presentation.integrations.auth

sealed class AuthIntegrationState {
    class AuthCompleted(val success: Boolean) : AuthIntegrationState()

    object Loading : AuthIntegrationState()
}
