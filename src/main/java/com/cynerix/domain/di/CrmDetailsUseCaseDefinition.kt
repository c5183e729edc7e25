/*
 * Koin definition that builds the general-info details use case: definition parameter 0, a
 * CrmObjectType, picks the lead, case or opportunity implementation, returned as
 * GetCrmDetailsUseCase, with both constructor arguments resolved by type from the scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.usecase.generalinfo.GetCaseDetailsUseCase
import com.cynerix.domain.crmdetails.usecase.generalinfo.GetCrmDetailsUseCase
import com.cynerix.domain.crmdetails.usecase.generalinfo.GetLeadDetailsUseCase
import com.cynerix.domain.crmdetails.usecase.generalinfo.GetOpportunityDetailsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// The first definition parameter selects the implementation for the CRM object type.
val CrmDetailsUseCaseDefinition: (Scope, DefinitionParameters) -> GetCrmDetailsUseCase = { scope: Scope, params: DefinitionParameters ->
    when (params.elementAt<CrmObjectType>(0, CrmObjectType::class)) {
        // Resolution fails if parameter 0 is missing or is not a CrmObjectType, so every request
        // for this type must pass it.
        CrmObjectType.LEAD -> GetLeadDetailsUseCase(
            scope.get(),
            scope.get()
        )

        CrmObjectType.CASE -> GetCaseDetailsUseCase(
            scope.get(),
            scope.get()
        )
        CrmObjectType.OPPORTUNITY -> GetOpportunityDetailsUseCase(
            scope.get(),
            scope.get()
        )
    }
}
