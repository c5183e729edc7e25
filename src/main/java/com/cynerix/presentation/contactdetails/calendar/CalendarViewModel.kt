/*
 * Loads a contact's calendar event groups through the use case and exposes them as expandable list
 * items. init(contact) hands the contact's phone numbers, email display names and id to the use
 * case; observe maps each use case emission into ResourceData while keeping expand states from the
 * current data. toggleExpand rewrites that data locally, and refresh and onCleared forward to the
 * use case.
 */
package com.cynerix.presentation.contactdetails.calendar

import com.cynerix.common.secure.secure
import com.cynerix.domain.common.usecase.data.ResourceData
import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.domain.contact.calendar.GetContactCalendarUseCase
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.domain.contact.contact.EmailAddress
import com.cynerix.domain.contact.contact.PhoneNumber
import com.cynerix.presentation.common.Expandable
import com.cynerix.presentation.common.viewmodel.DataViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CalendarViewModel(
    private val getCalendarUseCase: GetContactCalendarUseCase,
) : DataViewModel<List<Expandable<ContextualInfoGroup<CalendarEvent>>>>("CalendarViewModel") {
    private var isInitialized = false

    private var contact: Contact? = null

    fun init(contact: Contact) {
        // Only the first call takes effect, so the use case parameters always come from the first
        // contact passed in.
        if (isInitialized) return
        isInitialized = true
        this.contact = contact

        // The base init() runs before the use case receives its parameters.
        init()
        getCalendarUseCase.init(
            GetContactCalendarUseCase.Params(
                (contact.phoneNumbers?.firstOrNull()?.number ?: "").secure,
                (contact.emailAddresses?.map(EmailAddress::displayName) ?: emptyList()).secure,
                (contact.phoneNumbers?.mapNotNull(PhoneNumber::phoneNumberForRequest) ?: emptyList()).secure,
                contact.id,
            ),
        )
    }

    override fun observe(): Flow<ResourceData<List<Expandable<ContextualInfoGroup<CalendarEvent>>>>> {
        return getCalendarUseCase.observe().map { resource ->
            val currentData = data.value
            ResourceData(
                data = resource.data?.map { event ->
                    // Keep the expanded state of known groups; new groups start expanded.
                    val isExpanded = currentData?.firstOrNull { it.data.id == event.id }?.isExpanded ?: true
                    Expandable(isExpanded, event)
                },
                error = resource.error,
                isRefreshing = resource.isRefreshing,
            )
        }
    }

    fun refresh() {
        log.d { "refresh" }
        getCalendarUseCase.refresh()
    }

    fun toggleExpand(item: Expandable<ContextualInfoGroup<CalendarEvent>>) {
        val currentList = data.value
        val newList =
            currentList?.map {
                // Matching by id rather than by instance lets an older item copy still toggle the
                // current entry; if data is null, null is set.
                if (it.data.id == item.data.id) {
                    it.copy(isExpanded = !it.isExpanded)
                } else {
                    it
                }
            }
        setData(newList)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the use case's work when the ViewModel is cleared.
        getCalendarUseCase.cancel()
    }
}
