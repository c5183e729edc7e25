/*
 * Creates a new LocalCaseDetailsMapper with its no-argument constructor on each invoke; it needs
 * nothing from the scope or params.
 */
package com.cynerix.local.di

import com.cynerix.local.crmdetails.cas.LocalCaseDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalCaseDetailsMapperDefinition : Function2<Scope, DefinitionParameters, LocalCaseDetailsMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LocalCaseDetailsMapper = LocalCaseDetailsMapper()
}
