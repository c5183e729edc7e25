/*
 * Gives Koin an EmailDetailsDao taken from the database object that the scope's getDb extension
 * returns; params are ignored.
 */
package com.cynerix.local.di

import com.cynerix.local.emaildetails.EmailDetailsDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailDetailsDaoDefinition : Function2<Scope, DefinitionParameters, EmailDetailsDao> {
    override fun invoke(scope: Scope, params: DefinitionParameters): EmailDetailsDao = scope.getDb().emailDetailsDao()
}
