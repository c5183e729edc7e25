package com.cynerix.network.integrations

import com.cynerix.common.Mapper
import com.cynerix.domain.integration.model.Integration

class IntegrationsMapper : Mapper<RemoteIntegration, Integration> {

    override fun mapFrom(input: RemoteIntegration): Integration {
        // Copies the fields one-to-one, with no validation or defaults applied.
        return Integration(id = input.id,
            active = input.active,
            used = input.used,
            ceInstanceId = input.ceInstanceId)
    }
}
