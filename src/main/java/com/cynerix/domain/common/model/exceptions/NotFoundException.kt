/*
 * Extends Exception rather than RuntimeException; its message is required and non-null.
 */
package com.cynerix.domain.common.model.exceptions

class NotFoundException(override val message: String) : Exception(message)
