/*
 * Builds the CRM object local source from a CRM object DAO and a CRM object mapper, both resolved
 * from the Koin scope.
 */
package com.cynerix.local.di

import com.cynerix.data.crm.CrmObjectLocalSource
import com.cynerix.local.crm.CrmObjectDao
import com.cynerix.local.crm.CrmObjectLocalSourceImpl
import com.cynerix.local.crm.LocalCrmObjectMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CrmObjectLocalSourceDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): CrmObjectLocalSource {
        // Koin throws here if either dependency is unregistered; the DAO goes first and the mapper
        // second.
        return CrmObjectLocalSourceImpl(
            scope.get<CrmObjectDao>(),
            scope.get<LocalCrmObjectMapper>()
        )
    }
}
