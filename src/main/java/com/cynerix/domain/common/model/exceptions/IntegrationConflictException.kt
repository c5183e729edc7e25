/*
 * Marks a ServerError as a conflict; equality still ignores which subclass holds it.
 */
package com.cynerix.domain.common.model.exceptions

import com.cynerix.domain.common.model.error.ServerError

class IntegrationConflictException(serverError: ServerError) : ServerErrorException(serverError) {}
