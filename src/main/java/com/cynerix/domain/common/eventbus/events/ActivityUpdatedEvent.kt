package com.cynerix.domain.common.eventbus.events

/**
 * An event sent after activity is updated
 */
class ActivityUpdatedEvent
