/*
 * Supplies a FragmentResultCarrier made with its no-argument constructor, using neither the scope
 * nor the parameters.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.common.FragmentResultCarrier

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * FragmentResultCarrier DI 정의
 */
internal object FragmentResultCarrierDefinition : (Scope, DefinitionParameters) -> FragmentResultCarrier {
    override fun invoke(scope: Scope, params: DefinitionParameters): FragmentResultCarrier {
        // Each call makes a new instance, so whether instances are shared depends on how this
        // definition is registered.
        return FragmentResultCarrier()
    }
}
