/*
 * Holds an OAuth URL; the internal constructor limits creation to this module.
 */
package com.cynerix.domain.integration.model

data class AuthUrlResult internal constructor(
    val oauthUrl: String
)
