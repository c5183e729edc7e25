/*
 * Subtype adding no members; only its class tells it apart from ServerErrorException.
 */
package com.cynerix.domain.common.model.exceptions

import com.cynerix.domain.common.model.error.ServerError

class IntegrationsChangedException(serverError: ServerError) : ServerErrorException(serverError)
