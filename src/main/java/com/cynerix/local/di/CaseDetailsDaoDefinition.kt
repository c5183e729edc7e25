/*
 * Supplies CaseDetailsDao to Koin by taking it from the database object that getDb returns for
 * this scope; params are ignored.
 */
package com.cynerix.local.di

import com.cynerix.local.crmdetails.cas.CaseDetailsDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CaseDetailsDaoDefinition : Function2<Scope, DefinitionParameters, CaseDetailsDao> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CaseDetailsDao = scope.getDb().caseDetailsDao()
}
