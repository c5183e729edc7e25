/*
 * Produces a flow of a contact's calendar events split into an upcoming group and a past group.
 * getFlow first picks a basic, logged-in integration, then asks the contact repository for events
 * matching the filters, paged and driven by commandsFlow. Each emitted result either passes its
 * error through or is split around the current time and sorted.
 */
package com.cynerix.domain.contact.calendar

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.model.exceptions.IntegrationNotAvailableException
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.common.usecase.data.DataUseCase
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.contact.ContextualInfoGroup
import com.cynerix.domain.integration.model.toIntegrationSource
import com.cynerix.domain.integration.repository.IntegrationsRepository
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetContactCalendarUseCase(
    private val contactRepository: ContactRepository,
    private val integrationRepository: IntegrationsRepository,
    appDispatchers: AppDispatchers
) : DataUseCase<GetContactCalendarUseCase.Params, List<ContextualInfoGroup<CalendarEvent>>>(
    appDispatchers
) {
    
    data class Params(
        val mdn: SecureString,
        val filterEmails: SecureList<String>,
        val filterPhones: SecureList<String>,
        val contactId: String
    )
    
    override suspend fun getFlow(
        params: Params,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<List<ContextualInfoGroup<CalendarEvent>>>> {
        val integrations = integrationRepository.getAvailableIntegrations()
        /**
         * The first integration that is both basic and logged in is used; if none exists, getFlow
         * throws before any flow is returned, instead of emitting an error result.
         */
        val basic = integrations.firstOrNull { it.isBasic && it.login }
            ?: throw IntegrationNotAvailableException("No basic integrations available")
        
        val events = contactRepository.getEvents(
            mdn = params.mdn,
            emails = params.filterEmails.secure,
            phoneNumbers = params.filterPhones.filter { it.isNotEmpty() }.secure,
            integrationSource = basic.toIntegrationSource(),
            pageSize = PAGE_SIZE,
            contactId = params.contactId,
            keepCount = 50,
            commandsFlow = commandsFlow
        )
        return events.map { result ->
            if (result.exception != null) {
                ResourceResult(
                    exception = result.exception,
                    isRefreshing = result.isRefreshing
                )
            } else {
                val past = mutableListOf<CalendarEvent>()
                val upcoming = mutableListOf<CalendarEvent>()
                // The current time is read on every emission, so an event can move from upcoming
                // to past on a later refresh.
                val now = ZonedDateTime.now()
                
                // Null data yields two empty groups; an event dated exactly now counts as
                // upcoming.
                result.data?.forEach {
                    if (it.date < now) past += it
                    else upcoming += it
                }
                
                // Upcoming is always first and sorted soonest-first; past is sorted
                // most-recent-first.
                ResourceResult(
                    data = listOf(
                        ContextualInfoGroup.Upcoming(upcoming.sortedBy { it.date }),
                        ContextualInfoGroup.Past(past.sortedByDescending { it.date })
                    ),
                    isRefreshing = result.isRefreshing
                )
            }
        }
        
    }
    
    companion object {
        private const val PAGE_SIZE = 10
    }
    
}
