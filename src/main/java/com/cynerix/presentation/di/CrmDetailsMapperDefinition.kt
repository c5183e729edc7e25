/*
 * Picks one of three CRM detail mappers by the object type in parameter index 0 and builds it with
 * the Android Context from the scope. The declared return type gives all three mapper classes one
 * shared result type.
 */
package com.cynerix.presentation.di

import android.content.Context
import com.cynerix.common.Mapper
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.CrmDetails
import com.cynerix.presentation.contactdetails.crmdetail.mapper.CaseDetailsMapper
import com.cynerix.presentation.contactdetails.crmdetail.mapper.LeadDetailsMapper
import com.cynerix.presentation.contactdetails.crmdetail.mapper.OpportunityDetailsMapper
import com.cynerix.presentation.contactdetails.crmdetail.model.CrmDetailsData
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Resolves the UI mapper for the CRM object type passed as the first parameter.
 */
val CrmDetailsMapperDefinition: (Scope, DefinitionParameters) -> Mapper<out CrmDetails, CrmDetailsData> = { scope, parameters ->
    val type = parameters.elementAt<CrmObjectType>(0, CrmObjectType::class)
    when (type) {
        // Only the lead mapper also needs a PhoneNumberFormatter.
        CrmObjectType.LEAD -> LeadDetailsMapper(
            context = scope.get<Context>(),
            phoneNumberFormatter = scope.get<PhoneNumberFormatter>(),
        )
        // The case and opportunity mappers take the Context alone.
        CrmObjectType.CASE -> CaseDetailsMapper(
            context = scope.get<Context>(),
        )
        // The when is an expression over the enum, so adding a CrmObjectType value fails
        // compilation until a branch is added here.
        CrmObjectType.OPPORTUNITY -> OpportunityDetailsMapper(
            context = scope.get<Context>(),
        )
    }
}
