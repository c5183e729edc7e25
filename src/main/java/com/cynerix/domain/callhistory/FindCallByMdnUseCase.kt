/*
 * Looks up the stored calls for a phone number. Params wraps the SecureString mdn, and invokeLogic
 * passes it straight to the repository's findCallsByMdn and returns that list unchanged.
 */
package com.cynerix.domain.callhistory

import com.cynerix.common.secure.SecureString
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase

class FindCallByMdnUseCase(
    private val callHistoryRepository: CallHistoryRepository,
    appDispatchers: AppDispatchers,
) : CoroutineUseCase<FindCallByMdnUseCase.Params, List<Call>>(appDispatchers) {

    override suspend fun invokeLogic(params: Params): List<Call> {
        return callHistoryRepository.findCallsByMdn(params.mdn)
    }

    data class Params(
        val mdn: SecureString,
    )
}
