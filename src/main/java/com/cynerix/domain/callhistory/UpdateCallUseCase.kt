/*
 * Hands one call to the history repository's update, run through the CoroutineUseCase base with
 * the given dispatchers.
 */
package com.cynerix.domain.callhistory

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase

class UpdateCallUseCase(
    dispatchers: AppDispatchers,
    private val repository: CallHistoryRepository
) : CoroutineUseCase<Call, Unit>(dispatchers) {
    override suspend fun invokeLogic(param: Call) {
        repository.update(param)
    }
}
