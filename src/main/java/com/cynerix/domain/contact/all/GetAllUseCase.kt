/*
 * Merges four contact data streams into one AllInfo for the requested source types. combine
 * re-runs the merge whenever any stream emits, taking items, errors and refresh flags only for
 * types in the list, so All contributes nothing. Items are split at the current time into upcoming
 * (oldest first) and past (newest first).
 */
package com.cynerix.domain.contact.all

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.contact.calendar.GetContactCalendarUseCase
import com.cynerix.domain.contact.crm.GetContactActivitiesUseCase
import com.cynerix.domain.contact.crm.GetCrmsUseCase
import com.cynerix.domain.contact.email.GetEmailsUseCase
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class GetAllUseCase(
  private val calendarUseCase: GetContactCalendarUseCase,
  private val emailsUseCase: GetEmailsUseCase,
  private val crmsUseCase: GetCrmsUseCase,
  private val activitiesUseCase: GetContactActivitiesUseCase,
  private val appDispatchers: AppDispatchers
) {

  /**
   * Values from these streams are nullable and skipped by the safe calls below; repeated results
   * are dropped, then debounced by 100 ms on the io dispatcher.
   */
  fun observe(contextualInfo: List<ContextualInfo>): Flow<AllInfo> = combine(
    calendarUseCase.observeNull(),
    emailsUseCase.observeNull(),
    crmsUseCase.observeNull(),
    activitiesUseCase.observeNull()
  ) { calendarData, emailsData, crmData, activitiesData ->
    val allData = contextualInfo.mapNotNull { type ->
      when (type) {
        is ContextualInfo.Calendar -> {
          // Calendar data arrives grouped, so the groups are flattened into their items.
          calendarData?.data?.flatMap { group ->
            group.items
          }
        }
        is ContextualInfo.Emails -> {
          emailsData?.data
        }
        is ContextualInfo.Crm -> {
          // CRM items and activities are joined into one list, and a side with no data is left
          // out.
          listOfNotNull(crmData?.data, activitiesData?.data).flatten()
        }
        else -> null
      }
    }

    val allErrors = contextualInfo.mapNotNull { type ->
      when (type) {
        is ContextualInfo.Calendar -> {
          calendarData?.error
        }
        is ContextualInfo.Emails -> {
          emailsData?.error
        }
        is ContextualInfo.Crm -> {
          // Only one error is kept per Crm entry: the CRM error wins over the activities error.
          crmData?.error ?: activitiesData?.error
        }
        else -> null
      }
    }.toSet()

    val data = allData.flatten()

    val now = ZonedDateTime.now()

    // An item dated exactly now counts as upcoming, because the comparison is strict.
    val (past, upcoming) = data.partition {
      it.date < now
    }

    val isRefreshing = contextualInfo.any {
      when (it) {
        is ContextualInfo.Calendar -> calendarData?.isRefreshing == true
        is ContextualInfo.Emails -> emailsData?.isRefreshing == true
        is ContextualInfo.Crm -> crmData?.isRefreshing == true || activitiesData?.isRefreshing == true
        else -> false
      }
    }

    // Paging state comes only from emails, and only when Emails was requested.
    val loadingNextPage = contextualInfo.contains(ContextualInfo.Emails) && emailsData?.loadingNextPage == true

    AllInfo(
      data = listOf(
        ContextualInfoGroup.Upcoming(
          upcoming.sortedBy {
            it.date
          }
        ),
        ContextualInfoGroup.Past(
          past.sortedByDescending {
            it.date
          }
        )
      ),
      errors = allErrors,
      isRefreshing = isRefreshing,
      loadingNextPage = loadingNextPage
    )
  }
    .distinctUntilChanged()
    .debounce(100)
    .flowOn(appDispatchers.io)
}
