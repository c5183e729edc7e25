/*
 * Creates a new LocalEmailDetailsMapper with its no-argument constructor on each invoke; neither
 * the scope nor params are used.
 */
package com.cynerix.local.di

import com.cynerix.local.emaildetails.LocalEmailDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalEmailDetailsMapperDefinition : Function2<Scope, DefinitionParameters, LocalEmailDetailsMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LocalEmailDetailsMapper = LocalEmailDetailsMapper()
}
