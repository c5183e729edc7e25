/*
 * Bundles the upstream command flow with the repository and every query parameter needed to page a
 * contact's emails, and runs the paging by collecting that flow.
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

internal class EmailPagingTransform(
    private val flow: Flow<PagingCommand>,
    val repository: ContactRepositoryImpl,
    val contactId: String,
    val mdn: SecureString,
    val emails: SecureList<String>,
    val phoneNumbers: SecureList<String>,
    val integrationSource: IntegrationSource,
    val pageSize: Int,
    val contactIdForDelete: String,
    val contactIdForReplace: String,
    val keepCount: Int,
    val contactIdForSave: String,
) {
    @OptIn(InternalCoroutinesApi::class)
    suspend operator fun invoke(collector: FlowCollector<PagingResult<Email>>) {
        // A fresh EmailPagingCollector reads this object's public properties for each command it
        // handles. collect suspends until the upstream flow completes, processing one command at a
        // time.
        flow.collect(EmailPagingCollector(this, collector))
    }
}
