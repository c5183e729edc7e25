/*
 * Bundles the parameters of one contact's events request with its command flow and the repository,
 * and hands the flow to a ContactRepositoryImplGetEventsCollector that reads these fields and
 * writes results downstream.
 */
package com.cynerix.data.contact

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.contact.calendar.CalendarEvent
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ContactRepositoryImplGetEventsTransform(
    val flow: Flow<DataCommand>,
    val repository: ContactRepositoryImpl,
    val contactId: String,
    val mdn: SecureString,
    val emails: SecureList<String>,
    val phoneNumbers: SecureList<String>,
    val integrationSource: IntegrationSource,
    val pageSize: Int,
    val cacheContactId: String,
    val keepCount: Int
) {
    /**
     * Suspends until the command flow completes; commands are handled one at a time, so each fetch
     * and cache write finishes before the next command is read.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun collectTo(collector: FlowCollector<ResourceResult<List<CalendarEvent>>>) {
        flow.collect(ContactRepositoryImplGetEventsCollector(
            this,
            collector
        ))
    }
}
