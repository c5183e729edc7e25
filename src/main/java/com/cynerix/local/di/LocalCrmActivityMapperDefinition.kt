/*
 * Creates a new LocalCrmActivityMapper with its no-argument constructor on each invoke, reading
 * nothing from the scope or params.
 */
package com.cynerix.local.di

import com.cynerix.local.crmdetails.activity.LocalCrmActivityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalCrmActivityMapperDefinition : Function2<Scope, DefinitionParameters, LocalCrmActivityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): LocalCrmActivityMapper = LocalCrmActivityMapper()
}
