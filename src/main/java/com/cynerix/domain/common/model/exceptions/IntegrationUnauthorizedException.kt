/*
 * ServerErrorException subtype with no members; its message comes from the wrapped ServerError.
 */
package com.cynerix.domain.common.model.exceptions

import com.cynerix.domain.common.model.error.ServerError

class IntegrationUnauthorizedException(serverError: ServerError) : ServerErrorException(serverError)
