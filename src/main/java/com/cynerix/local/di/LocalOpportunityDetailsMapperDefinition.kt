/*
 * Creates a new LocalOpportunityDetailsMapper with its no-argument constructor on each invoke; the
 * scope and definition parameters are left unused.
 */
package com.cynerix.local.di

import com.cynerix.local.crmdetails.opportunity.LocalOpportunityDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalOpportunityDetailsMapperDefinition :
    Function2<Scope, DefinitionParameters, LocalOpportunityDetailsMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LocalOpportunityDetailsMapper =
        LocalOpportunityDetailsMapper()
}
