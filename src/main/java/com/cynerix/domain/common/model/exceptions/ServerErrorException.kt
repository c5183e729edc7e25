/*
 * Base exception holding a ServerError; a null error message becomes the text "null".
 */
package com.cynerix.domain.common.model.exceptions

import com.cynerix.domain.common.model.error.ServerError

open class ServerErrorException(val error: ServerError) : RuntimeException(error.message.toString()) {

    override fun equals(other: Any?): Boolean {
        // The subclass is ignored, so equal errors make any two subtypes equal.
        if (other !is ServerErrorException) return false
        return this.error == other.error
    }

    override fun hashCode(): Int = error.hashCode()

}
