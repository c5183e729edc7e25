/*
 * Holds one email's ids, repository and keepCount, and collects a DataCommand flow through an
 * EmailDetailsCollector that reads these fields. transform suspends until that flow completes or
 * fails.
 */
package com.cynerix.data.contact

import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.contact.email.EmailDetails
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmailDetailsTransform(
    private val flow: Flow<DataCommand>,
    val repository: ContactRepositoryImpl,
    val emailId: String,
    val emailIdForNetwork: String,
    val contactId: String,
    val keepCount: Int,
) {
    @OptIn(InternalCoroutinesApi::class)
    suspend fun transform(collector: FlowCollector<ResourceResult<EmailDetails?>>) {
        flow.collect(EmailDetailsCollector(this, collector))
    }
}
