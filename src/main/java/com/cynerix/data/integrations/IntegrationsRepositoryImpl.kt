/*
 * Keeps the list of integrations in three tiers: an in-memory cache, a local store and the
 * network. Reads fall through memory, then the local store, then the network, and each network
 * fetch or login-state change writes the same list to both the cache and the local store. Login
 * and logout change the login flag of one entry in a copy of the current list instead of
 * refetching. A collector started at construction clears both local tiers when the session becomes
 * unavailable.
 */
package com.cynerix.data.integrations

import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.model.exceptions.NotFoundException
import com.cynerix.domain.integration.model.AuthUrlResult
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.integration.repository.IntegrationsRepository
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.cache.Cache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.IOException

internal class IntegrationsRepositoryImpl(
    scope: AppCoroutineScope,
    sessionSource: SessionSource,
    logRepository: LogRepository,
    private val integrationsNetworkSource: IntegrationsNetworkSource,
    private val integrationsLocalSource: IntegrationsLocalSource,
    private val cache: Cache<List<Integration>>,
) : IntegrationsRepository {

    /**
     * Failures from clearing the local store are swallowed, so they do not escape the collector's
     * onEach.
     */
    init {
        // Drop cached integrations once the session is no longer available
        sessionSource.trackSessionAvailable().filter { !it }.onEach {
            cache.clear()
            runCatching { integrationsLocalSource.clear() }
        }.launchIn(scope)
    }

    private val log = logRepository.createLogger("IntegrationsRepositoryImpl")

    override suspend fun getAvailableIntegrations(forceUpdate: Boolean): List<Integration> {
        log.d { "getAvailableIntegrations: forceUpdate = $forceUpdate" }

        // An empty cached list counts as a miss, so with no integrations stored, every non-forced
        // call goes to the network.
        return if (forceUpdate) {
            getIntegrationsFromNetwork()
        } else {
            val data = getIntegrationsFromCache()

            if (data.isNotEmpty()) {
                data
            } else {
                getIntegrationsFromNetwork()
            }
        }
    }

    override suspend fun getIntegrationsFromCache(): List<Integration> {
        log.d { "getIntegrationsFromCache" }

        // A local-store result is put into memory even when it is empty, yet
        // getAvailableIntegrations still treats that as a miss.
        return cache.get() ?: integrationsLocalSource.getAll().also { cache.put(it) }
    }

    override fun getIntegrationsInMemoryCache(): List<Integration> {
        return cache.get() ?: emptyList()
    }

    @Throws(IOException::class)
    override suspend fun getAuthUrl(serviceId: String): AuthUrlResult {
        log.d { "getAuthUrl: serviceId = $serviceId" }

        return integrationsNetworkSource.getAuthUrl(serviceId)
    }

    override suspend fun logoutIntegration(
        serviceId: String,
        skipRemote: Boolean
    ) {
        log.d { "logoutIntegration: serviceId = $serviceId, skipRemote = $skipRemote" }

        if (!skipRemote) {
            integrationsNetworkSource.logoutIntegration(serviceId)
        }

        // Runs after the remote logout, so if the network call throws, the stored login flag stays
        // unchanged.
        val data = getAvailableIntegrations().map {
            if (it.id == serviceId) it.copy(login = false) else it
        }

        cache.put(data)
        integrationsLocalSource.saveAll(data)
    }

    override suspend fun loginIntegration(serviceId: String) {
        log.d { "loginIntegration: serviceId = $serviceId" }

        var found = false
        // found is set inside map so the list is built and saved once; an unknown id still
        // rewrites both tiers with an unchanged list before the exception below.
        val data = getAvailableIntegrations().map {
            if (it.id == serviceId) {
                found = true
                it.copy(login = true)
            } else it
        }

        cache.put(data)
        integrationsLocalSource.saveAll(data)

        if (!found) throw NotFoundException("Can't find integration with serviceId $serviceId")
    }

    override suspend fun findIntegration(serviceId: String): Integration? {
        log.d { "findIntegration: serviceId = $serviceId" }

        return getAvailableIntegrations(forceUpdate = false).find { it.id == serviceId }
    }

    /**
     * Follows only the local store, which every write path in this class also updates through
     * saveAll.
     */
    override fun observeAvailableIntegrations(): Flow<List<Integration>> {
        return integrationsLocalSource.observe()
    }

    private suspend fun getIntegrationsFromNetwork(): List<Integration> {
        val data = integrationsNetworkSource.getAvailableIntegrations()

        cache.put(data)
        integrationsLocalSource.saveAll(data)
        return data
    }
}
