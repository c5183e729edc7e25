/*
 * Passes on the repository's stream of available integrations, sorting each emitted list again
 * before it reaches collectors.
 */
package com.cynerix.domain.integration.usecase

import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.model.toIntegrationSource
import com.cynerix.domain.integration.repository.IntegrationsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LocalIntegrationsUseCase(
    private val repository: IntegrationsRepository,
) {
    fun observe(): Flow<List<Integration>> =
        repository.observeAvailableIntegrations().map {
            // compareBy puts false before true, so non-basic integrations come first, and ties
            // inside each group are ordered by readable source name.
            it.sortedWith(
                compareBy(
                    { integration -> integration.isBasic }, { integration ->
                        integration.toIntegrationSource().readableName
                    }
                )
            )
        }
}
