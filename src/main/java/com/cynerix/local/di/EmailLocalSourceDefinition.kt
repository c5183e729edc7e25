/*
 * Builds the email local source from an email DAO and an email mapper, both resolved from the Koin
 * scope.
 */
package com.cynerix.local.di

import com.cynerix.data.email.EmailLocalSource
import com.cynerix.local.email.EmailDao
import com.cynerix.local.email.EmailLocalSourceImpl
import com.cynerix.local.email.LocalEmailMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailLocalSourceDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): EmailLocalSource {
        // Koin throws here if either dependency is unregistered; the DAO goes first and the mapper
        // second.
        return EmailLocalSourceImpl(
            scope.get<EmailDao>(),
            scope.get<LocalEmailMapper>()
        )
    }
}
