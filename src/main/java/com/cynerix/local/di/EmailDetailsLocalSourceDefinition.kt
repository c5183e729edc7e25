/*
 * Builds the email details local source by resolving an EmailDetailsDao and a
 * LocalEmailDetailsMapper from the scope and passing both to EmailDetailsLocalSourceImpl; params
 * are unused.
 */
package com.cynerix.local.di

import com.cynerix.data.emaildetails.EmailDetailsLocalSource
import com.cynerix.local.emaildetails.EmailDetailsDao
import com.cynerix.local.emaildetails.EmailDetailsLocalSourceImpl
import com.cynerix.local.emaildetails.LocalEmailDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailDetailsLocalSourceDefinition : Function2<Scope, DefinitionParameters, EmailDetailsLocalSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): EmailDetailsLocalSource {
        // The lookup fails unless an EmailDetailsDao binding, such as EmailDetailsDaoDefinition,
        // is registered in this scope.
        val dao = scope.get<EmailDetailsDao>()
        val mapper = scope.get<LocalEmailDetailsMapper>()
        return EmailDetailsLocalSourceImpl(
            dao,
            mapper
        )
    }
}
