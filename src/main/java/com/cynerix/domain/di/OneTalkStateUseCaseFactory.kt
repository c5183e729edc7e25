/*
 * Builds a OneTalkStateUseCase from the OneTalk info provider and session source found in the Koin
 * scope, and ignores the definition parameters.
 */
package com.cynerix.domain.di

import com.cynerix.domain.onetalk.OneTalkStateUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OneTalkStateUseCaseFactory : Function2<Scope, DefinitionParameters, OneTalkStateUseCase> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OneTalkStateUseCase {
        return OneTalkStateUseCase(
            oneTalkInfoProvider = scope.get(),
            sessionSource = scope.get()
        )
    }
}
