/*
 * Turns a flow of paging commands into email-thread paging results for one contact by collecting
 * it with an EmailThreadsCollector, which reads this object's public fields to fetch pages and
 * update the local email cache.
 */
package com.cynerix.data.contact

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.PagingResult
import com.cynerix.domain.common.usecase.paging.PagingCommand
import com.cynerix.domain.contact.email.Email

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Separate contact ids key the cache read, delete, replace and append; keepCount is passed only to
 * replace.
 */
class EmailThreadsTransform(
    private val flow: Flow<PagingCommand>,
    val repository: ContactRepositoryImpl,
    val contactId: String,
    val contactIdDelete: String,
    val mdn: SecureString,
    val emails: SecureList<String>,
    val phoneNumbers: SecureList<String>,
    val integrationSource: IntegrationSource,
    val pageSize: Int,
    val contactIdReplace: String,
    val keepCount: Int,
    val contactIdSave: String,
) {
    @OptIn(InternalCoroutinesApi::class)
    suspend operator fun invoke(collector: FlowCollector<PagingResult<Email>>) {
        // Suspends until the command flow ends, handling commands one at a time in order.
        flow.collect(EmailThreadsCollector(this, collector)) // maps each paging command to paging results
    }
}
