/*
 * Koin definition for RecentActivityViewModel that expects three parameters: a CrmObjectType at
 * index 0, the id at index 1 and the contactId at index 2.
 */
package com.cynerix.presentation.di

import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.usecase.recentactivity.GetCrmActivitiesUseCase
import com.cynerix.presentation.contactdetails.crmdetail.recentactivity.RecentActivityViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RecentActivityViewModelDefinition : (Scope, DefinitionParameters) -> RecentActivityViewModel {

    /**
     * The CrmObjectType is not given to the view model; CrmObjectTypeParameters rewraps it so the
     * GetCrmActivitiesUseCase lookup receives it as its own parameter 0.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RecentActivityViewModel =
        RecentActivityViewModel(
            id = parameters.elementAt(1, String::class),
            contactId = parameters.elementAt(2, String::class),
            useCase = scope.get<GetCrmActivitiesUseCase>(
                parameters = CrmObjectTypeParameters(parameters.elementAt(0, CrmObjectType::class))
            ),
            eventBus = scope.get(),
        )
}
