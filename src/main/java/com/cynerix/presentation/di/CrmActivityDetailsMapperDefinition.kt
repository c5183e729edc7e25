/*
 * Builds a CrmActivityDetailsMapper for an integration source chosen by the caller, with the
 * Android Context taken from the scope.
 */
package com.cynerix.presentation.di

import android.content.Context
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.presentation.contactdetails.crmdetail.mapper.CrmActivityDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Index 0 must hold the IntegrationSource, which is passed straight through as the mapper's
 * source.
 */
val CrmActivityDetailsMapperDefinition = { scope: Scope, parameters: DefinitionParameters ->
    val integrationSource = parameters.elementAt<IntegrationSource>(0, IntegrationSource::class)
    CrmActivityDetailsMapper(
        context = scope.get<Context>(),
        source = integrationSource,
    )
}
