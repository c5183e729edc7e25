/*
 * Compares the cached integrations with a fresh list from the server, classifies the difference as
 * a Result, and clears stored contacts when connected integrations are lost. invokeLogic reads the
 * cache first, then the remote list, and turns both into sets. It passes them to handleResult and
 * then hands that Result to clearContactsIfNeeded. Deactivation is checked before unauthorization,
 * so when both apply only the deactivated integrations are reported and cleared.
 */
package com.cynerix.domain.integration.usecase

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.exceptions.IntegrationsDeactivatedException
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.contact.contact.ClearContactsUseCase
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.model.allDeactivated
import com.cynerix.domain.integration.repository.IntegrationsRepository
import kotlinx.coroutines.coroutineScope

class SyncIntegrationsUseCase(
    appDispatchers: AppDispatchers,
    private val integrationsRepository: IntegrationsRepository,
    private val clearContactsUseCase: ClearContactsUseCase,
) : CoroutineUseCase<Unit, SyncIntegrationsUseCase.Result>(appDispatchers) {

    override suspend fun invokeLogic(param: Unit): Result {
        return coroutineScope {
            val localResult = integrationsRepository.getIntegrationsFromCache()

            val remoteResult = integrationsRepository.getAvailableIntegrations(true)

            // As sets, the equality check in handleResult ignores order and duplicate entries.
            val result = handleResult(remoteResult = remoteResult.toHashSet(), localResult = localResult.toHashSet())

            clearContactsIfNeeded(result)

            return@coroutineScope result
        }
    }

    private fun handleResult(remoteResult: Set<Integration>, localResult: Set<Integration>): Result {
        // All integrations have been deactivated on the server side.
        if (remoteResult.allDeactivated()) throw IntegrationsDeactivatedException()

        // If no remote integration is logged in, lost local logins are reported first.
        // NoConnectedIntegrations is the fallback, and it clears all contacts. Equal sets yield
        // Unchanged, which clears nothing.
        return when {
            // No connected integrations in the remote call
            remoteResult.none { it.login } ->
                getDeactivatedIntegrationResult(remoteResult, localResult)
                    ?: getIntegrationUnauthorizedResult(remoteResult, localResult)
                    ?: Result.NoConnectedIntegrations

            // Same integrations on local and remote calls
            remoteResult == localResult -> Result.Unchanged

            // Integrations Changed
            else -> getDeactivatedIntegrationResult(remoteResult, localResult)
                ?: getIntegrationUnauthorizedResult(remoteResult, localResult)
                ?: Result.Changed
        }
    }

    private fun getDeactivatedIntegrationResult(
        remoteResult: Set<Integration>,
        localResult: Set<Integration>,
    ): Result.ConnectedIntegrationDeactivated? {
        // A cached logged-in integration counts as deactivated when the server no longer lists its
        // id, or lists it disabled while the cache had it enabled. For example, cached enable=true
        // and remote enable=false makes takeIf return null, so it is deactivated. Cached false and
        // remote false keeps it. The return null inside the inline let exits the whole function.
        return localResult.filter { it.login }.filter { cachedIntegration ->
            remoteResult.firstOrNull { it.id == cachedIntegration.id }?.takeIf {
                // still active if the state is unchanged or the remote call has it enabled
                it.enable == cachedIntegration.enable || it.enable
            } == null
        }
            .let { deactivatedIntegrations ->
                if (deactivatedIntegrations.isEmpty()) return null

                Result.ConnectedIntegrationDeactivated(deactivatedIntegrations, remoteResult.toList())
            }
    }

    private fun getIntegrationUnauthorizedResult(
        remoteResult: Set<Integration>,
        localResult: Set<Integration>,
    ): Result.IntegrationUnauthorized? {
        // An integration counts only when the server still lists its id but with login false; ids
        // missing from the server are left to the deactivation check.
        return localResult.filter { it.login }.filter { cachedIntegration ->
            remoteResult.firstOrNull { it.id == cachedIntegration.id }?.takeIf {
                // the remote call has it logged out
                !it.login
            } != null
        }
            .let { unauthorizedIntegrations ->
                if (unauthorizedIntegrations.isEmpty()) return null

                Result.IntegrationUnauthorized(unauthorizedIntegrations, remoteResult.toList())
            }
    }

    suspend fun clearContactsIfNeeded(result: Result) {
        val deleteContactParams = when (result) {
            Result.NoConnectedIntegrations -> ClearContactsUseCase.Params.All
            is Result.ConnectedIntegrationDeactivated -> if (result.deactivatedIntegrations.size > 1) {
                ClearContactsUseCase.Params.All
            } else {
                ClearContactsUseCase.Params.ByService(result.deactivatedIntegrations[0].id)
            }
            is Result.IntegrationUnauthorized -> if (result.unauthorizedIntegrations.size > 1) {
                ClearContactsUseCase.Params.All
            } else {
                ClearContactsUseCase.Params.ByService(result.unauthorizedIntegrations[0].id)
            }
            else -> null
        }

        // Changed and Unchanged map to null, so no contacts are cleared for them.
        deleteContactParams?.let { clearContactsUseCase.invokeLogic(it) }
    }

    /**
     * The two data classes also carry the full remote list, so callers get the fresh integrations
     * along with the lost ones.
     */
    sealed class Result {
        object Changed : Result()
        object Unchanged : Result()
        object NoConnectedIntegrations : Result()
        data class ConnectedIntegrationDeactivated(
            val deactivatedIntegrations: List<Integration>,
            val remoteIntegrations: List<Integration>,
        ) : Result()
        data class IntegrationUnauthorized(
            val unauthorizedIntegrations: List<Integration>,
            val remoteIntegrations: List<Integration>,
        ) : Result()
    }
}
