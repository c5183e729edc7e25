/*
 * Creates a new LocalLeadDetailsMapper with its no-argument constructor on each invoke, without
 * touching the scope or params.
 */
package com.cynerix.local.di

import com.cynerix.local.crmdetails.lead.LocalLeadDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalLeadDetailsMapperDefinition : Function2<Scope, DefinitionParameters, LocalLeadDetailsMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LocalLeadDetailsMapper = LocalLeadDetailsMapper()
}
