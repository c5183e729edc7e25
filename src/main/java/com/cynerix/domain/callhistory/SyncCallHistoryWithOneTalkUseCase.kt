/*
 * Brings the device call history in line with the OneTalk history during an active tethered
 * session, saving calls the device lacks and deleting calls OneTalk lacks. Two calls count as the
 * same when both comparableMdn and dateTime are equal.
 */
package com.cynerix.domain.callhistory

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.onetalk.AppMode
import com.cynerix.domain.onetalk.OneTalkRepository
import com.cynerix.domain.user.SessionSource

class SyncCallHistoryWithOneTalkUseCase(
    dispatchers: AppDispatchers,
    private val oneTalkRepository: OneTalkRepository,
    private val callHistoryRepository: CallHistoryRepository,
    private val sessionSource: SessionSource
) : CoroutineUseCase<Unit, Unit>(dispatchers) {

    override suspend fun invokeLogic(param: Unit) {
        if (!sessionSource.isActiveSession() || sessionSource.appMode != AppMode.TETHERED) return

        val oneTalkCallHistory = oneTalkRepository.getCallHistory()

        val deviceCallHistory = callHistoryRepository.getAllCalls()

        // Syncs only when OneTalk holds more calls; if the device has as many or more, its list is
        // kept even when the contents differ.
        if (deviceCallHistory.size >= oneTalkCallHistory.size) return

        val diffForSave = findDiffs(oneTalkCallHistory, deviceCallHistory)
        val diffForDelete = findDiffs(deviceCallHistory, oneTalkCallHistory)

        callHistoryRepository.delete(diffForDelete)
        callHistoryRepository.save(diffForSave, 100)
    }

    /**
     * Keeps each call of firstList that has no match in secondList, checking every pair of calls.
     */
    private fun findDiffs(firstList: List<Call>, secondList: List<Call>): List<Call> {
        return firstList.filter { callFromFirstList ->
            secondList.none { callFromSecondList ->
                callFromSecondList.comparableMdn == callFromFirstList.comparableMdn &&
                        callFromFirstList.dateTime == callFromSecondList.dateTime
            }
        }
    }

    fun isStandAloneModeEnabled() = sessionSource.appMode == AppMode.STANDALONE
}
