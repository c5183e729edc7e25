/*
 * Splits the CRM activities for one id and contact into an upcoming and a previous list, each
 * wrapped in an Expandable with its own expanded flag. observe() maps each emission from the use
 * case into that pair and keeps the current flags. toggleExpand() flips one flag through
 * setData(). Every ActivityUpdatedEvent on the bus calls invalidate() while viewModelScope is
 * active.
 */
package com.cynerix.presentation.contactdetails.crmdetail.recentactivity

import androidx.lifecycle.viewModelScope
import com.cynerix.domain.common.eventbus.AppEventBus
import com.cynerix.domain.common.eventbus.events.ActivityUpdatedEvent
import com.cynerix.domain.common.usecase.data.ResourceData
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.domain.crmdetails.usecase.recentactivity.GetCrmActivitiesUseCase
import com.cynerix.presentation.common.Expandable
import com.cynerix.presentation.common.viewmodel.DataViewModel
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class RecentActivityViewModel(
    id: String,
    contactId: String,
    private val useCase: GetCrmActivitiesUseCase,
    eventBus: AppEventBus
) : DataViewModel<Pair<Expandable<List<CrmActivity>>, Expandable<List<CrmActivity>>>>(
    tag = "RecentActivityViewModel"
) {

    init {
        // The use case gets its Params before the base init() runs and before any bus event can
        // reach invalidate().
        useCase.init(GetCrmActivitiesUseCase.Params(id, contactId))
        init()

        eventBus.events
            .filterIsInstance<ActivityUpdatedEvent>()
            .onEach { invalidate() }
            .launchIn(viewModelScope)
    }

    fun invalidate() {
        log.d { "invalidate" }
        useCase.invalidate()
    }

    fun refresh() {
        log.d { "refresh" }
        useCase.refresh()
    }

    override fun observe(): Flow<ResourceData<Pair<Expandable<List<CrmActivity>>, Expandable<List<CrmActivity>>>>> =
        useCase.observe()
            .map { res ->
                val newData = res.data?.let { result ->
                    val (upcoming, previous) = result.partition {
                        // Activities with a null date, or a date not after now, fall into
                        // previous; for example, tomorrow's call is upcoming and yesterday's is
                        // previous.
                        it.activityDate?.isAfter(ZonedDateTime.now()) == true
                    }
                    // Upcoming is sorted soonest first, while previous keeps the use case's order.
                    val sortedUpcoming = upcoming.sortedBy { it.activityDate }
                    // The flags come from the data already held, defaulting to true before any
                    // data exists, so new emissions do not undo a collapse.
                    Pair(
                        Expandable(data.value?.first?.isExpanded ?: true, sortedUpcoming),
                        Expandable(data.value?.second?.isExpanded ?: true, previous)
                    )
                }
                // When res.data is null the data stays null, while the error and refreshing state
                // still pass through.
                ResourceData(newData, res.error, res.isRefreshing)
            }

    fun toggleExpand(forFirst: Boolean) {
        // A toggle before any data has arrived does nothing.
        val current = data.value ?: return

        setData(
            if (forFirst) current.copy(
                first = current.first.copy(isExpanded = current.first.isExpanded.not())
            )
            else current.copy(
                second = current.second.copy(isExpanded = current.second.isExpanded.not())
            )
        )
    }
}
