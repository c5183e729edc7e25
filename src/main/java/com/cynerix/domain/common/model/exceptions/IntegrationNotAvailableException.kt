/*
 * Plain runtime exception carrying only a caller-supplied message, with no ServerError attached.
 */
package com.cynerix.domain.common.model.exceptions

class IntegrationNotAvailableException(message: String) : RuntimeException(message)
