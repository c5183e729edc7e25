/*
 * Models one integration by string id with enabled and login flags, and classifies it as basic or
 * premium by mapping the id to an IntegrationSource and checking the module's group sets.
 */
package com.cynerix.domain.integration.model

data class Integration internal constructor(
    val id: String,
    val enable: Boolean,
    val login: Boolean,
    val ceInstanceId: Long?
) {

    val isBasic get() = this.belongsToGroup(IntegrationGroup.BASIC)
    val isPremium get() = this.belongsToGroup(IntegrationGroup.PREMIUM)

    fun belongsToGroup(integrationGroup: IntegrationGroup): Boolean =
        when (integrationGroup) {
            IntegrationGroup.BASIC -> BASIC_INTEGRATIONS.contains(toIntegrationSource())
            IntegrationGroup.PREMIUM -> PREMIUM_INTEGRATIONS.contains(toIntegrationSource())
        }

    /**
     * BASIC is checked first; an id in neither set throws IllegalStateException, whereas
     * belongsToGroup just returns false.
     */
    fun group(): IntegrationGroup = this.run {
        this.toIntegrationSource().run {
            when {
                BASIC_INTEGRATIONS.contains(this) -> IntegrationGroup.BASIC
                PREMIUM_INTEGRATIONS.contains(this) -> IntegrationGroup.PREMIUM
                else -> throw IllegalStateException("Integration not found")
            }
        }
    }
}
