/*
 * Wraps a ServerError outside ServerErrorException, so its message stays null.
 */
package com.cynerix.domain.common.model.exceptions

import com.cynerix.domain.common.model.error.ServerError

class IntegrationProfileNotFoundException(val serverError: ServerError) : RuntimeException() {
    override fun hashCode(): Int {
        return serverError.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so a ServerErrorException with the same error is never
        // equal.
        if (other?.javaClass != javaClass) return false
        return serverError == (other as IntegrationProfileNotFoundException).serverError
    }
}
