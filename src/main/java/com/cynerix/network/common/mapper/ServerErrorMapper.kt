/*
 * Converts a network server error into the domain ServerError by copying each field across; only
 * status gets a fallback.
 */
package com.cynerix.network.common.mapper

import com.cynerix.common.Mapper
import com.cynerix.domain.common.model.error.ServerError
import com.cynerix.network.common.model.NetworkServerError

class ServerErrorMapper : Mapper<NetworkServerError, ServerError> {
    /**
     * A null status becomes 0, so the domain object always carries a number.
     */
    override fun mapFrom(input: NetworkServerError) = ServerError(
        timestamp = input.timestamp,
        error = input.error,
        message = input.message,
        code = input.code,
        status = input.status ?: 0,
        errorCode = input.errorCode
    )
}
