/*
 * Provides the email DAO by asking the database that getDb returns from the Koin scope.
 */
package com.cynerix.local.di

import com.cynerix.local.email.EmailDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailDaoDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): EmailDao {
        return scope.getDb().emailsDao()
    }
}
