/*
 * Builds the lead details local source by resolving a LeadDetailsDao and a LocalLeadDetailsMapper
 * from the scope and passing both to LeadDetailsLocalSourceImpl; params are ignored.
 */
package com.cynerix.local.di

import com.cynerix.data.crmdetails.LeadDetailsLocalSource
import com.cynerix.local.crmdetails.lead.LeadDetailsDao
import com.cynerix.local.crmdetails.lead.LeadDetailsLocalSourceImpl
import com.cynerix.local.crmdetails.lead.LocalLeadDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LeadDetailsLocalSourceDefinition : Function2<Scope, DefinitionParameters, LeadDetailsLocalSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LeadDetailsLocalSource {
        // The DAO and the mapper are resolved by type, so both need bindings in this scope, for
        // example the two lead definitions in this package.
        val dao = scope.get<LeadDetailsDao>()
        val mapper = scope.get<LocalLeadDetailsMapper>()
        return LeadDetailsLocalSourceImpl(
            dao,
            mapper
        )
    }
}
