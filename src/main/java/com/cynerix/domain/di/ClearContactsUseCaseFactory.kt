/*
 * Koin factory for ClearContactsUseCase that wires in the contact repository and dispatchers
 * fetched from the scope Koin passes in.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.contact.ClearContactsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClearContactsUseCaseFactory : Function2<Scope, DefinitionParameters, ClearContactsUseCase> {
  /**
   * Each get resolves by type at creation time, so both bindings must be reachable from this scope
   * before the use case is first requested.
   */
  override fun invoke(_recordedScope: Scope, parameterHolder: DefinitionParameters):
      ClearContactsUseCase =
      ClearContactsUseCase(_recordedScope.get<ContactRepository>(), _recordedScope.get<AppDispatchers>())
}
