/*
 * Open, message-less runtime exception, so subclasses can share one base type.
 */
package com.cynerix.domain.common.model.exceptions

open class InvalidInputException : RuntimeException()
