/*
 * Builds a version string: either the local app version alone, or that version joined with the
 * versions reported by three backend components from BackendInfoRepository.
 */
package com.cynerix.domain.settings

import com.cynerix.domain.backendinfo.BackendInfoRepository
import com.cynerix.local.SystemInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

class AppVersionUseCase(
    private val systemInfo: SystemInfo,
    private val repository: BackendInfoRepository
) {

    fun observeAppVersion(withBackendInfo: Boolean): Flow<String> {
        val base = flowOf(systemInfo.appVersion)
        return if (withBackendInfo) {
            // combine emits only after every repository flow has emitted once, then formats again
            // on each later change; base emits once and its value is reused. Example: "5.0", "1",
            // "2", "3" gives "5.0 (1|2|3)".
            combine(
                base,
                repository.observeAuthInfo(),
                repository.observeProvisioningInfo(),
                repository.observeCEManagerInfo()
            ) { appVersion, auth, provision, ceManager ->
                String.format(
                    APP_VERSION_TEMPLATE,
                    appVersion,
                    auth.version,
                    provision.version,
                    ceManager.version
                )
            }
        } else {
            base
        }
    }

    companion object {
        private const val APP_VERSION_TEMPLATE = "%s (%s|%s|%s)"
    }
}
