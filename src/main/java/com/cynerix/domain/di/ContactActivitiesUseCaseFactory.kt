/*
 * Creates GetContactActivitiesUseCase from the CRM activities repository and dispatchers.
 * ContactUseCaseDefinitions registers this object as the creation function for that type.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.crm.GetContactActivitiesUseCase
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContactActivitiesUseCaseFactory : Function2<Scope, DefinitionParameters,
    GetContactActivitiesUseCase> {
  /**
   * This is registered there as Kind.Single, so Koin reuses the built instance instead of calling
   * this on every lookup.
   */
  override fun invoke(recordedScope: Scope, parameterHolder: DefinitionParameters):
      GetContactActivitiesUseCase =
      GetContactActivitiesUseCase(recordedScope.get<CrmActivitiesRepository>(),
          recordedScope.get<AppDispatchers>())
}
