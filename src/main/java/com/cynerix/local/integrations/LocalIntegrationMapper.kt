/*
 * Converts between the stored LocalIntegration row and the domain Integration field by field. The
 * names differ, so active maps to enable and used maps to login, and a round trip keeps all four
 * values.
 */
package com.cynerix.local.integrations

import com.cynerix.common.Mapper
import com.cynerix.domain.integration.model.Integration

class LocalIntegrationMapper : Mapper<LocalIntegration, Integration> {

    override fun mapFrom(input: LocalIntegration): Integration =
        Integration(
            id = input.id,
            enable = input.active,
            login = input.used,
            ceInstanceId = input.ceInstanceId,
        )

    override fun mapTo(input: Integration): LocalIntegration =
        LocalIntegration(
            id = input.id,
            active = input.enable,
            used = input.login,
            ceInstanceId = input.ceInstanceId,
        )
}
