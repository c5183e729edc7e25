/*
 * Koin definition that chooses the UpdateChecker implementation by build flavor, giving each
 * implementation one dependency from the scope.
 */
package com.cynerix.presentation.di

import com.cynerix.common.PROD_FLAVOR
import com.cynerix.common.flavor
import com.cynerix.presentation.update.PlayStoreUpdateChecker
import com.cynerix.presentation.update.SimulatorUpdateChecker
import com.cynerix.presentation.update.UpdateChecker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateCheckerDefinition : (Scope, DefinitionParameters) -> UpdateChecker {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateChecker {
        // Only the flavor equal to PROD_FLAVOR gets PlayStoreUpdateChecker; every other flavor
        // gets SimulatorUpdateChecker.
        return when (flavor()) {
            PROD_FLAVOR -> PlayStoreUpdateChecker(scope.get())
            else -> SimulatorUpdateChecker(scope.get())
        }
    }
}
