/*
 * Holds a login response: an optional status code and an optional SecureString transaction id.
 */
package com.cynerix.domain.auth.model

import com.cynerix.common.secure.SecureString

data class LoginResult(
    val statusCode: Int?,
    val transactionId: SecureString?
)
