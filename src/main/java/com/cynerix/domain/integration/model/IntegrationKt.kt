/*
 * Defines which IntegrationSource values are basic or premium, maps an Integration's id to its
 * source, and tests whether a collection has no enabled integration.
 */
@file:JvmName("IntegrationKt")

package com.cynerix.domain.integration.model

import com.cynerix.domain.common.model.IntegrationSource

internal val BASIC_INTEGRATIONS: Set<IntegrationSource> =
    setOf(IntegrationSource.OFFICE_365, IntegrationSource.G_SUITE)

internal val PREMIUM_INTEGRATIONS: Set<IntegrationSource> =
    setOf(IntegrationSource.SALESFORCE, IntegrationSource.SUGAR_CRM, IntegrationSource.MICROSOFT_DYNAMICS)

fun Integration.toIntegrationSource(): IntegrationSource = IntegrationSource.fromValue(this.id)

/**
 * An empty collection returns true, the same result all() would give.
 */
fun Collection<Integration>.allDeactivated(): Boolean = when {
    this.isEmpty() -> true
    else -> this.all { integration -> !integration.enable }
}
