/*
 * Maps a network RemoteIntegration to the domain Integration, renaming active to enable and used
 * to login.
 */
package com.cynerix.network.integrations

import com.cynerix.common.Mapper
import com.cynerix.domain.integration.model.Integration

class IntegrationsMapper : Mapper<RemoteIntegration, Integration> {

    override fun mapFrom(input: RemoteIntegration): Integration {
        return Integration(id = input.id,
            enable = input.active,
            login = input.used,
            ceInstanceId = input.ceInstanceId)
    }
}
