/*
 * Wraps a ServerError; equality ignores both this subtype and the error's timestamp.
 */
package com.cynerix.domain.common.model.exceptions

import com.cynerix.domain.common.model.error.ServerError

class UserNotFoundException(serverError: ServerError) : ServerErrorException(serverError)
