/*
 * Runtime exception with no message, cause or fields of its own.
 */
package com.cynerix.domain.common.model.exceptions

class IntegrationsDeactivatedException : RuntimeException()
