/*
 * Koin factory for ObserveCallHistoryUseCase, which needs only the call history repository from
 * the resolving scope.
 */
package com.cynerix.domain.di

import com.cynerix.domain.callhistory.CallHistoryRepository
import com.cynerix.domain.callhistory.ObserveCallHistoryUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ObserveCallHistoryUseCaseFactory : Function2<Scope, DefinitionParameters,
    ObserveCallHistoryUseCase> {
  /**
   * Unlike AddCallToHistoryUseCase, no dispatcher is passed here, so this factory depends on a
   * single binding.
   */
  override fun invoke(recordedScope: Scope, parameterHolder: DefinitionParameters):
      ObserveCallHistoryUseCase =
      ObserveCallHistoryUseCase(recordedScope.get<CallHistoryRepository>())
}
