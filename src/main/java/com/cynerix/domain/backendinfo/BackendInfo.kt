/*
 * Holds one backend service's version string, as emitted by BackendInfoRepository.
 */
package com.cynerix.domain.backendinfo

data class BackendInfo(
    val version: String
)
