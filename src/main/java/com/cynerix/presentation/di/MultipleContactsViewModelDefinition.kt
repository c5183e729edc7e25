package com.cynerix.presentation.di

import com.cynerix.domain.callhistory.Call
import com.cynerix.presentation.multiplecontacts.MultipleContactsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MultipleContactsViewModelDefinition : (Scope, DefinitionParameters) -> MultipleContactsViewModel {

    /**
     * Callers pass an Array<Call> at index 0 and the multipleMdnMatches Boolean at index 1; the use
     * cases come from the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MultipleContactsViewModel =
        MultipleContactsViewModel(
            calls = parameters.elementAt(0, Array<Call>::class),
            multipleMdnMatches = parameters.elementAt(1, Boolean::class),
            findContactsUseCase = scope.get(),
            updateCallUseCase = scope.get(),
        )
}
