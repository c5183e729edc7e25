/*
 * Records one call in the history and reports how its number matched contacts. invokeLogic
 * requires an active session, builds a Call with a comparable number and a local-zone time, saves
 * it and refreshes the call count. It then classifies the saved calls that have a contact or
 * multiple matches into a Result for the caller.
 */
package com.cynerix.domain.callhistory

import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.user.SessionSource
import com.cynerix.domain.user.UserUnauthorizedException
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.coroutineScope

class AddCallToHistoryUseCase(
    private val callsRepository: CallHistoryRepository,
    private val sessionSource: SessionSource,
    private val phoneNumberFormatter: PhoneNumberFormatter,
    appDispatchers: AppDispatchers
) : CoroutineUseCase<AddCallToHistoryUseCase.Param, AddCallToHistoryUseCase.Result>(appDispatchers) {

    data class Param(
        val mdn: SecureString,
        val callType: CallType,
        val timestamp: Long,
        val id: Long? = null
    )

    sealed class Result {
        object NoneFound : Result()
        class SingleMatch(
            val contactId: String,
            val contactName: CharSequence
        ) : Result()

        object MultipleMatchesNoConflicts : Result()
        class Conflicts(
            val callsWithConflicts: List<Call>,
            val multipleMdnMatches: Boolean
        ) : Result()
    }

    private val log = Logger("CallHistoryUseCase")

    override suspend fun invokeLogic(
        param: Param
    ): Result = coroutineScope {
        // Checked before any write, so without an active session nothing is saved and
        // UserUnauthorizedException is thrown.
        if (!sessionSource.isActiveSession()) {
            throw UserUnauthorizedException()
        }
        val call = createCall(param)
        // Classification uses the list save returns, not the call built here.
        val mdnMatchedAddedCalls = callsRepository.save(listOf(call), 100)
        callsRepository.updateCallsCount()
        // Can have one or more calls from params or nothing
        val callsWithMatches = mdnMatchedAddedCalls
            .filter { it.contactId != null || it.hasMultipleMatches }
        val result = getResult(callsWithMatches)
        log.debug { result.toString() }
        result
    }

    /**
     * The timestamp is read as epoch milliseconds in UTC, then withZoneSameInstant keeps that
     * instant but expresses it in the device's default zone.
     */
    private fun createCall(param: Param) = Call(
        type = param.callType,
        mdn = param.mdn,
        comparableMdn = phoneNumberFormatter.getComparablePhoneNumber(param.mdn.value).secure,
        dateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(param.timestamp), ZoneOffset.UTC)
            .withZoneSameInstant(ZoneId.systemDefault()),
        id = param.id
    )

    /**
     * Order matters: one call with a contactId gives SingleMatch, with the name falling back to
     * the number when null or blank; two or more calls all with contactIds give
     * MultipleMatchesNoConflicts; an empty list gives NoneFound.
     */
    private fun getResult(callsWithMatches: List<Call>): Result {
        return when {
            callsWithMatches.size == 1 && callsWithMatches.first().contactId != null -> callsWithMatches.first().run {
                Result.SingleMatch(contactId ?: "", (contactName ?: "").ifBlank { mdn.value })
            }
            callsWithMatches.size > 1 && callsWithMatches.all { it.contactId != null } -> {
                Result.MultipleMatchesNoConflicts
            }
            // Any match without a contactId becomes a conflict: two calls, one lacking a
            // contactId, yield Conflicts with that single call and multipleMdnMatches true; a lone
            // such call gives false.
            callsWithMatches.filter { it.contactId == null }.isNotEmpty() -> {
                Result.Conflicts(
                    callsWithMatches.filter { it.contactId == null },
                    callsWithMatches.size > 1
                )
            }
            else -> Result.NoneFound
        }
    }
}
