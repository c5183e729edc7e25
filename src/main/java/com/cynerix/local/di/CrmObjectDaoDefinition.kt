/*
 * Provides the CRM object DAO by asking the database that getDb returns from the Koin scope.
 */
package com.cynerix.local.di

import com.cynerix.local.crm.CrmObjectDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CrmObjectDaoDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): CrmObjectDao {
        return scope.getDb().crmObjectsDao()
    }
}
