/*
 * Builds an AllViewModel for one call. The call id in parameter index 0 names a Koin scope, which
 * is fetched if it already exists and created otherwise, so repeated requests for the same id
 * share that scope's GetAllUseCase.
 */
package com.cynerix.presentation.di

import com.cynerix.common.contactDetailsScope
import com.cynerix.domain.contact.all.GetAllUseCase
import com.cynerix.presentation.contactdetails.all.AllViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AllViewModelDefinition = { scope: Scope, parameters: DefinitionParameters ->
    val callId = parameters.elementAt<String>(0, String::class)
    // The use case is resolved from the contact-details scope created for this id
    val detailsScope = scope.getKoin().getOrCreateScope(callId, contactDetailsScope())
    val getAllUseCase = detailsScope.get<GetAllUseCase>()

    AllViewModel(
        getAllUseCase = getAllUseCase,
    )
}
