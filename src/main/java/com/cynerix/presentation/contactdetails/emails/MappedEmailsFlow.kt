/*
 * Wraps the use case's page stream as a cold Flow. Each collect subscribes to the source again and
 * routes its items through a new MappedEmailsCollector. That collector reaches the view model
 * through the viewModel field.
 */
package com.cynerix.presentation.contactdetails.emails

import com.cynerix.domain.common.usecase.data.ResourceData
import com.cynerix.domain.common.usecase.paging.PagingData
import com.cynerix.domain.contact.email.Email
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedEmailsFlow(
    private val source: Flow<PagingData<Email>>,
    internal val viewModel: EmailsViewModel
) : Flow<ResourceData<Pair<List<Email>?, Boolean>>> {
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<ResourceData<Pair<List<Email>?, Boolean>>>) {
        // Exceptions thrown by the downstream collector travel back out through source.collect.
        source.collect(MappedEmailsCollector(collector, this))
    }
}
