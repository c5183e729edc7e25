/*
 * ServerErrorException subtype with no members; its message and equality come from the
 * ServerError.
 */
package com.cynerix.domain.common.model.exceptions

import com.cynerix.domain.common.model.error.ServerError

class ServiceUnavailableException(serverError: ServerError) : ServerErrorException(serverError)
