/*
 * Hides one call by id by passing it to the repository's markHidden, unlike DeleteCallUseCase,
 * which calls delete on the repository instead.
 */
package com.cynerix.domain.callhistory

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase

class HideCallUseCase(
    private val callHistoryRepository: CallHistoryRepository,
    appDispatchers: AppDispatchers,
) : CoroutineUseCase<Long, Unit>(appDispatchers) {
    override suspend fun invokeLogic(params: Long) {
        callHistoryRepository.markHidden(params)
    }
}
