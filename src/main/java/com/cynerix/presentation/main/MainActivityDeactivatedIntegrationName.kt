/*
 * Turns an Integration into its display name: its id is resolved through
 * IntegrationSource.fromValue and that source's readableName is returned.
 */
package com.cynerix.presentation.main

import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.integration.model.Integration

internal object MainActivityDeactivatedIntegrationName : (Integration) -> CharSequence {

    override fun invoke(integration: Integration): CharSequence {
        return IntegrationSource.fromValue(integration.id).readableName
    }
}
