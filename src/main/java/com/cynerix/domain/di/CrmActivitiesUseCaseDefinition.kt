/*
 * Koin definition that builds the recent-activity use case for a CRM record: the caller passes a
 * CrmObjectType as definition parameter 0, and the when returns the lead, case or opportunity
 * implementation as GetCrmActivitiesUseCase, with both constructor arguments resolved by type from
 * the scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.usecase.recentactivity.GetCaseActivitiesUseCase
import com.cynerix.domain.crmdetails.usecase.recentactivity.GetCrmActivitiesUseCase
import com.cynerix.domain.crmdetails.usecase.recentactivity.GetLeadActivitiesUseCase
import com.cynerix.domain.crmdetails.usecase.recentactivity.GetOpportunityActivitiesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// The first definition parameter selects the implementation for the CRM object type.
val CrmActivitiesUseCaseDefinition: (Scope, DefinitionParameters) -> GetCrmActivitiesUseCase = { scope: Scope, params: DefinitionParameters ->
    when (params.elementAt<CrmObjectType>(0, CrmObjectType::class)) {
        // The when is the lambda's result, so it must cover every CrmObjectType; a new constant
        // fails compilation until it gets a branch here.
        CrmObjectType.LEAD -> GetLeadActivitiesUseCase(
            scope.get(),
            scope.get()
        )
        CrmObjectType.CASE -> GetCaseActivitiesUseCase(
            scope.get(),
            scope.get()
        )
        CrmObjectType.OPPORTUNITY -> GetOpportunityActivitiesUseCase(
            scope.get(),
            scope.get()
        )
    }
}
