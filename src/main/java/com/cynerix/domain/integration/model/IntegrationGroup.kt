/*
 * Names the two integration groups, each with a short string code, and resolves a group from that
 * code or from an IntegrationSource using the shared basic and premium sets.
 */
package com.cynerix.domain.integration.model

import com.cynerix.domain.common.model.IntegrationSource

enum class IntegrationGroup(val strCode: String) {
    BASIC("BBI"),
    PREMIUM("BPI");

    fun belongsToGroup(integration: IntegrationSource?) =
        when (this) {
            BASIC -> BASIC_INTEGRATIONS.contains(integration)
            PREMIUM -> PREMIUM_INTEGRATIONS.contains(integration)
        }

    companion object {
        /**
         * Matching is exact and case-sensitive: "BPI" gives PREMIUM, while "bpi" or null gives
         * null.
         */
        fun fromStrCode(strCode: String?): IntegrationGroup? {
            return when {
                BASIC.strCode == strCode -> BASIC
                PREMIUM.strCode == strCode -> PREMIUM
                else -> null
            }
        }

        /**
         * Unlike Integration.group(), a source in neither set returns null instead of throwing.
         */
        fun fromIntegrationSource(integrationSource: IntegrationSource?) : IntegrationGroup? {
            return when {
                BASIC_INTEGRATIONS.contains(integrationSource) -> BASIC
                PREMIUM_INTEGRATIONS.contains(integrationSource) -> PREMIUM
                else -> null
            }
        }
    }
}
