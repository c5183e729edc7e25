/*
 * Supplies CrmActivityDao to Koin from the database object reached through getDb on the scope; the
 * parameters play no part.
 */
package com.cynerix.local.di

import com.cynerix.local.crmdetails.activity.CrmActivityDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CrmActivityDaoDefinition : Function2<Scope, DefinitionParameters, CrmActivityDao> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CrmActivityDao = scope.getDb().crmActivityDao()
}
