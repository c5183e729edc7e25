/*
 * Deletes one stored call by its id, passing it to the repository's delete(Long) from within
 * CoroutineUseCase, which is built with the app dispatchers.
 */
package com.cynerix.domain.callhistory

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase

class DeleteCallUseCase(
    dispatchers: AppDispatchers,
    private val callsRepository: CallHistoryRepository,
) : CoroutineUseCase<Long, Unit>(dispatchers) {

    override suspend fun invokeLogic(params: Long) {
        callsRepository.delete(params)
    }
}
