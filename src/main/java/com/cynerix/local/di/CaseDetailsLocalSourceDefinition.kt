/*
 * Builds the case details local source by resolving a CaseDetailsDao and a LocalCaseDetailsMapper
 * from the scope and passing both to CaseDetailsLocalSourceImpl; params are not used.
 */
package com.cynerix.local.di

import com.cynerix.data.crmdetails.CaseDetailsLocalSource
import com.cynerix.local.crmdetails.cas.CaseDetailsDao
import com.cynerix.local.crmdetails.cas.CaseDetailsLocalSourceImpl
import com.cynerix.local.crmdetails.cas.LocalCaseDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CaseDetailsLocalSourceDefinition : Function2<Scope, DefinitionParameters, CaseDetailsLocalSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CaseDetailsLocalSource {
        // The DAO comes from CaseDetailsDaoDefinition's binding, so that binding must be
        // registered in the same scope.
        val dao = scope.get<CaseDetailsDao>()
        val mapper = scope.get<LocalCaseDetailsMapper>()
        return CaseDetailsLocalSourceImpl(
            dao,
            mapper
        )
    }
}
