package com.cynerix.domain.common.eventbus.events

/**
 * An event sent after integration unauthorized exception happens
 */
data class IntegrationUnauthorizedEvent(
    val integrationIds: List<String>,
    val errorCode: String? = null
)
