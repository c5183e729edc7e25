/*
 * Creates SyncContactsUseCase from the contact repository and dispatchers, with the same
 * dependencies and argument order as ClearContactsUseCaseFactory.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.contact.SyncContactsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SyncContactsUseCaseFactory : Function2<Scope, DefinitionParameters, SyncContactsUseCase> {
  /**
   * Each call to invoke builds a new instance. Any reuse depends on the Kind this factory is
   * registered with.
   */
  override fun invoke(recordedScope: Scope, parameterHolder: DefinitionParameters):
      SyncContactsUseCase =
      SyncContactsUseCase(recordedScope.get<ContactRepository>(), recordedScope.get<AppDispatchers>())
}
