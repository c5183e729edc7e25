/*
 * Wraps a single CrmObjectType as Koin definition parameters, to pass into scope.get when
 * resolving a type that needs it.
 */
package com.cynerix.presentation.di

import com.cynerix.domain.contact.crm.model.CrmObjectType

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class CrmObjectTypeParameters(
    private val crmObjectType: CrmObjectType,
) : () -> DefinitionParameters {

    override fun invoke(): DefinitionParameters = parametersOf(crmObjectType)
}
