/*
 * Event data class that carries a list of integrations.
 */
package com.cynerix.domain.common.eventbus.events

import com.cynerix.domain.integration.model.Integration

data class ConnectedIntegrationDeactivatedEvent(
    val integrations: List<Integration>
)
