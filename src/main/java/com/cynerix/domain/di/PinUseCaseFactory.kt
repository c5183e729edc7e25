/*
 * Koin factory for PinUseCase that assembles it from the auth validator, auth repository and
 * dispatchers looked up in the given scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.auth.repository.AuthRepository
import com.cynerix.domain.auth.usecase.PinUseCase
import com.cynerix.domain.auth.utils.AuthValidator
import com.cynerix.domain.common.dispatcher.AppDispatchers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PinUseCaseFactory : Function2<Scope, DefinitionParameters, PinUseCase> {
  /**
   * These are three positional lookups. If any type is unbound in this scope, creation fails
   * before PinUseCase is constructed.
   */
  override fun invoke(recordedScope: Scope, parameterHolder: DefinitionParameters): PinUseCase =
      PinUseCase(recordedScope.get<AuthValidator>(), recordedScope.get<AuthRepository>(),
          recordedScope.get<AppDispatchers>())
}
