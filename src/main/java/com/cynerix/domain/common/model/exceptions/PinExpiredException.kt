/*
 * Wraps a ServerError and inherits ServerErrorException's equality, which compares only the
 * errors.
 */
package com.cynerix.domain.common.model.exceptions

import com.cynerix.domain.common.model.error.ServerError

class PinExpiredException(serverError: ServerError) : ServerErrorException(serverError)
