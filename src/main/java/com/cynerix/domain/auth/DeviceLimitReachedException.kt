/*
 * Carries a ServerError by passing it to the ServerErrorException base as its error argument.
 */
package com.cynerix.domain.auth

import com.cynerix.domain.common.model.error.ServerError
import com.cynerix.domain.common.model.exceptions.ServerErrorException

class DeviceLimitReachedException(serverError: ServerError) : ServerErrorException(error = serverError)
