/*
 * Keeps only the version from the remote backend info for the domain model.
 */
package com.cynerix.network.backendinfo

import com.cynerix.common.Mapper
import com.cynerix.domain.backendinfo.BackendInfo

class RemoteBackendInfoMapper : Mapper<RemoteBackendInfo, BackendInfo> {
    override fun mapFrom(input: RemoteBackendInfo): BackendInfo = BackendInfo(input.version)
}
