/*
 * Builds an AddCallToHistoryUseCase for Koin. When called, it receives the resolving scope and
 * fills the constructor with four collaborators looked up by type from that scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.callhistory.AddCallToHistoryUseCase
import com.cynerix.domain.callhistory.CallHistoryRepository
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.user.SessionSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddCallToHistoryUseCaseFactory : Function2<Scope, DefinitionParameters,
    AddCallToHistoryUseCase> {
  /**
   * Arguments are passed by position, so this lookup order must follow the constructor's parameter
   * order. If any of the four types is not bound in this scope, get throws and no use case is
   * built.
   */
  override fun invoke(recordedScope: Scope, parameterHolder: DefinitionParameters):
      AddCallToHistoryUseCase =
      AddCallToHistoryUseCase(recordedScope.get<CallHistoryRepository>(), recordedScope.get<SessionSource>(),
          recordedScope.get<PhoneNumberFormatter>(), recordedScope.get<AppDispatchers>())
}
