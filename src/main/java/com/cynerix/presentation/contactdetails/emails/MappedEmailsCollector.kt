/*
 * Turns each PagingData page into the ResourceData shape that EmailsViewModel exposes. The emails
 * are sorted newest first and paired with the loading-next-page flag. When the page has no error,
 * it asks the view model for the next page before passing the mapped value downstream.
 */
package com.cynerix.presentation.contactdetails.emails

import com.cynerix.domain.common.usecase.data.ResourceData
import com.cynerix.domain.common.usecase.paging.PagingData
import com.cynerix.domain.contact.email.Email
import kotlinx.coroutines.flow.FlowCollector

class MappedEmailsCollector(
    private val downstream: FlowCollector<ResourceData<Pair<List<Email>?, Boolean>>>,
    private val flow: MappedEmailsFlow
) : FlowCollector<PagingData<Email>> {
    override suspend fun emit(value: PagingData<Email>) {
        // Null data stays null rather than becoming an empty list.
        val emails = value.data?.sortedByDescending { it.receivedDate }
        val mappedData = ResourceData(emails to value.loadingNextPage, value.error, value.isRefreshing)
        // Every error-free page triggers loading of the following one
        if (mappedData.error == null) {
            flow.viewModel.getNextPageIfNeeded()
        }

        // The next-page request was made before this suspending emit, so it goes out even while
        // downstream is still busy.
        downstream.emit(mappedData)
    }
}
