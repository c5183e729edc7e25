/*
 * Connects a stream of data commands to the CRM-object loading logic. The class keeps the contact
 * ids, network lookup keys and cache-write settings, and collectInto subscribes to the commands
 * with a CrmObjectsCollector, which turns each command into ResourceResult emissions on the given
 * collector.
 */
package com.cynerix.data.contact

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.contact.crm.model.CrmObject
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CrmObjectsTransform(
    private val commands: Flow<DataCommand>,
    private val repository: ContactRepositoryImpl,
    private val contactId: String,
    private val mdn: SecureString,
    private val emails: SecureList<String>,
    private val phoneNumbers: SecureList<String>,
    private val integrationSource: IntegrationSource,
    private val replaceContactId: String,
    private val keepCount: Int
) {
    /**
     * Suspends until the commands flow completes or fails. Each call builds its own
     * CrmObjectsCollector around the passed collector, which holds no state of its own between
     * commands.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun collectInto(collector: FlowCollector<ResourceResult<List<CrmObject>>>) {
        commands.collect(
            CrmObjectsCollector(
                repository = repository,
                contactId = contactId,
                mdn = mdn,
                emails = emails,
                phoneNumbers = phoneNumbers,
                integrationSource = integrationSource,
                replaceContactId = replaceContactId,
                keepCount = keepCount,
                collector = collector
            )
        )
    }
}
