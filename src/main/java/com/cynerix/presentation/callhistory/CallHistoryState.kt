/*
 * These are the call history screen's alternative states. History holds calls grouped under a
 * LocalDate, and ContactsLoading carries a count of downloaded contacts.
 */
package com.cynerix.presentation.callhistory

import com.cynerix.domain.callhistory.Call
import java.time.LocalDate

sealed class CallHistoryState {
  data class ContactsLoading(val downloadedCount: Int) : CallHistoryState()

  data class History(val items: List<Pair<LocalDate, List<Call>>>) : CallHistoryState()

  object Loading : CallHistoryState()

  object Search : CallHistoryState()

  object SetupProfile : CallHistoryState()
}
