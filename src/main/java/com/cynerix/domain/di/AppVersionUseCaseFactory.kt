/*
 * Creates an AppVersionUseCase whose two dependencies both come from the Koin scope, and ignores
 * any definition parameters.
 */
package com.cynerix.domain.di

import com.cynerix.domain.settings.AppVersionUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppVersionUseCaseFactory : Function2<Scope, DefinitionParameters, AppVersionUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppVersionUseCase {
        // If either type has no definition in the scope, the lookup throws.
        return AppVersionUseCase(
            systemInfo = scope.get(),
            repository = scope.get()
        )
    }
}
