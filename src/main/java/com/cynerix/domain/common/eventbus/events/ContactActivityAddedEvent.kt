package com.cynerix.domain.common.eventbus.events

/**
 * An event sent after contact activity is added
 */
class ContactActivityAddedEvent
