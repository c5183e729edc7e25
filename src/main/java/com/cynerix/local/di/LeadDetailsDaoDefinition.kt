/*
 * Supplies LeadDetailsDao to Koin from the database object that getDb returns for the scope;
 * definition parameters are not read.
 */
package com.cynerix.local.di

import com.cynerix.local.crmdetails.lead.LeadDetailsDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LeadDetailsDaoDefinition : Function2<Scope, DefinitionParameters, LeadDetailsDao> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LeadDetailsDao = scope.getDb().leadDetailsDao()
}
