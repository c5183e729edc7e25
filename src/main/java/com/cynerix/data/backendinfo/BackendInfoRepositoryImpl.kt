/*
 * Fetches the version strings of three backend services from the network source, stores each under
 * its own key in SimpleDataSource, and exposes each stored key as a Flow of BackendInfo.
 * refreshBEInfo is the only writer here, and the observe methods only read, so observers see new
 * values once a refresh has stored them.
 */
package com.cynerix.data.backendinfo

import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.LogRepository
import com.cynerix.data.logger.Logger
import com.cynerix.domain.backendinfo.BackendInfo
import com.cynerix.domain.backendinfo.BackendInfoRepository
import com.cynerix.local.datasource.SimpleDataSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class BackendInfoRepositoryImpl(
    private val simpleDataSource: SimpleDataSource,
    private val networkSource: BackendInfoNetworkSource,
    logRepository: LogRepository,
) : BackendInfoRepository {

    private val log = logRepository.createLogger("BackendRepositoryImpl")

    /**
     * Each key links one writer in refreshBEInfo to one observe method, so renaming a key drops
     * access to values already stored under the old name.
     */
    private object Keys {
        const val AUTH_SERVICE_VERSION = "auth_service_version"
        const val PROVISIONING_SERVICE_VERSION = "provisioning_service_version"
        const val CE_MANAGER_SERVICE_VERSION = "ce_manager_service_version"
    }

    companion object {
        /**
         * Serves both as the value stored after a failed fetch and as the value shown for a
         * missing or empty entry, so observers cannot tell a failure from a key never fetched.
         */
        private const val VERSION_PLACEHOLDER = "-"
    }

    /**
     * The three fetches run concurrently. Because fetchAndSave catches every failure, one
     * failing service does not cancel the others, and this returns only after all three keys are
     * written.
     */
    override suspend fun refreshBEInfo(): Unit = coroutineScope {
        listOf(
            async {
                fetchAndSave(Keys.AUTH_SERVICE_VERSION) { networkSource.getAuthServiceInfo() }
            },
            async {
                fetchAndSave(Keys.PROVISIONING_SERVICE_VERSION) {
                    networkSource.getProvisioningServiceInfo()
                }
            },
            async {
                fetchAndSave(Keys.CE_MANAGER_SERVICE_VERSION) {
                    networkSource.getCEManagerServiceInfo()
                }
            },
        ).awaitAll()
    }

    override fun observeAuthInfo(): Flow<BackendInfo> {
        return simpleDataSource.trackString(Keys.AUTH_SERVICE_VERSION).map {
            // A null or empty stored string, for example before the first refresh, maps to "-".
            BackendInfo(if (it.isNullOrEmpty()) VERSION_PLACEHOLDER else it)
        }
    }

    override fun observeProvisioningInfo(): Flow<BackendInfo> {
        return simpleDataSource.trackString(Keys.PROVISIONING_SERVICE_VERSION).map {
            BackendInfo(if (it.isNullOrEmpty()) VERSION_PLACEHOLDER else it)
        }
    }

    override fun observeCEManagerInfo(): Flow<BackendInfo> {
        return simpleDataSource.trackString(Keys.CE_MANAGER_SERVICE_VERSION).map {
            BackendInfo(if (it.isNullOrEmpty()) VERSION_PLACEHOLDER else it)
        }
    }

    // Stores the fetched version under the key, or the placeholder if the fetch fails.
    private suspend fun fetchAndSave(key: String, call: suspend () -> BackendInfo) {
        val version = try {
            call().version
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log.e(e) { "can't fetch $key" }
            VERSION_PLACEHOLDER
        }
        // This also runs after a failure, replacing any earlier stored version with "-".
        simpleDataSource.putString(key, version)
    }
}
