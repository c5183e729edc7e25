/*
 * Koin definition that builds an ActivityDetailsViewModel from the CrmActivity the caller passes
 * as parameter 0. Its use case is resolved from the scope by the constructor's expected type.
 */
package com.cynerix.presentation.di

import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.contactdetails.crmdetail.ActivityDetailsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ActivityDetailsViewModelDefinition : (Scope, DefinitionParameters) -> ActivityDetailsViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActivityDetailsViewModel =
        ActivityDetailsViewModel(
            activity = parameters.elementAt(0, CrmActivity::class),
            useCase = scope.get(),
        )
}
