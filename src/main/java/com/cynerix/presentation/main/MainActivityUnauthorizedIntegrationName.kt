/*
 * Resolves a raw integration id string through IntegrationSource.fromValue and returns that
 * source's readableName for display.
 */
package com.cynerix.presentation.main

import com.cynerix.domain.common.model.IntegrationSource

internal object MainActivityUnauthorizedIntegrationName : (String) -> CharSequence {

    override fun invoke(integrationId: String): CharSequence {
        return IntegrationSource.fromValue(integrationId).readableName
    }
}
