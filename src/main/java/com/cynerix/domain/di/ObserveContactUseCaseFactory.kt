/*
 * Creates ObserveContactUseCase with the contact repository resolved from Koin's scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.contact.ObserveContactUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ObserveContactUseCaseFactory : Function2<Scope, DefinitionParameters, ObserveContactUseCase> {
  /**
   * The repository is fetched at creation, so a missing ContactRepository binding fails at this
   * point.
   */
  override fun invoke(recordedScope: Scope, parameterHolder: DefinitionParameters):
      ObserveContactUseCase =
      ObserveContactUseCase(recordedScope.get<ContactRepository>())
}
