/*
 * Streams call history grouped by day, newest first, leaving out calls that are still ringing.
 */
package com.cynerix.domain.callhistory

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveCallHistoryUseCase(val repository: CallHistoryRepository) {
    fun observe(): Flow<List<Pair<LocalDate, List<Call>>>> {
        // groupBy keeps the order in which keys are first seen, so after the descending sort both
        // the days and the calls within each day run newest first.
        return repository.observe()
            .map { calls ->
                calls.filter { it.type != CallType.RINGING }
            }
            .map { calls ->
                calls.sortedByDescending { it.dateTime }
                    .groupBy { call -> call.dateTime.toLocalDate() }
                    .toList()
            }
    }
}
