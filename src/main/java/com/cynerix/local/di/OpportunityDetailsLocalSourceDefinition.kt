/*
 * Builds the opportunity details local source by resolving an OpportunityDetailsDao and a
 * LocalOpportunityDetailsMapper from the scope and passing both to
 * OpportunityDetailsLocalSourceImpl; params are ignored.
 */
package com.cynerix.local.di

import com.cynerix.data.crmdetails.OpportunityDetailsLocalSource
import com.cynerix.local.crmdetails.opportunity.LocalOpportunityDetailsMapper
import com.cynerix.local.crmdetails.opportunity.OpportunityDetailsDao
import com.cynerix.local.crmdetails.opportunity.OpportunityDetailsLocalSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OpportunityDetailsLocalSourceDefinition :
    Function2<Scope, DefinitionParameters, OpportunityDetailsLocalSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): OpportunityDetailsLocalSource {
        // Both lookups go by type, so OpportunityDetailsDaoDefinition and
        // LocalOpportunityDetailsMapperDefinition, or other bindings of these types, must be
        // registered here.
        val dao = scope.get<OpportunityDetailsDao>()
        val mapper = scope.get<LocalOpportunityDetailsMapper>()
        return OpportunityDetailsLocalSourceImpl(
            dao,
            mapper
        )
    }
}
