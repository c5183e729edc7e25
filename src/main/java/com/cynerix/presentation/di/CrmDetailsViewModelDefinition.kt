/*
 * Builds a CrmDetailsViewModel. The object type is not passed to the view model but is forwarded
 * through parametersOf, so the GetCrmDetailsUseCase is resolved for that type.
 */
package com.cynerix.presentation.di

import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.usecase.generalinfo.GetCrmDetailsUseCase
import com.cynerix.presentation.contactdetails.crmdetail.CrmDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Parameter order is 0 type, 1 object id, 2 call id. The two ids are both strings, so swapping
 * them at the call site still compiles.
 */
val CrmDetailsViewModelDefinition = { scope: Scope, parameters: DefinitionParameters ->
    val type = parameters.elementAt<CrmObjectType>(0, CrmObjectType::class)
    val objectId = parameters.elementAt<String>(1, String::class)
    val callId = parameters.elementAt<String>(2, String::class)

    CrmDetailsViewModel(
        objectId,
        callId,
        scope.get<GetCrmDetailsUseCase> { parametersOf(type) },
    )
}
