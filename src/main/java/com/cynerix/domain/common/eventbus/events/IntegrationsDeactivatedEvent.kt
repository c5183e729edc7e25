package com.cynerix.domain.common.eventbus.events

/**
 * An event sent after integrations are deactivated
 */
class IntegrationsDeactivatedEvent
