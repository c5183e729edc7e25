/*
 * Stores call history through CallHistoryDao and links each call to a stored contact by its
 * comparable number. Domain calls become LocalCall rows through mapToLocalCall, and
 * LocalCallMapper turns rows back into Call. Each save or invalidate runs the rows through
 * getCallsForUpdate, which re-matches contacts and returns only the rows that changed, and those
 * go to dao.updateAll.
 */
package com.cynerix.local.callhistory

import com.cynerix.common.secure.SecureString
import com.cynerix.data.callhistory.CallHistoryLocalSource
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.integration.model.IntegrationGroup
import com.cynerix.local.contact.ContactsDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class CallHistoryLocalSourceImpl(
    private val dao: CallHistoryDao,
    private val contactDao: ContactsDao,
    private val mapper: LocalCallMapper
) : CallHistoryLocalSource {
    /**
     * Hidden rows are dropped before mapping, so calls passed to markHidden stop appearing here.
     */
    override fun observe(): Flow<List<Call>> = dao.observe().map { calls -> calls.filterNot { it.call.isHidden }.map(mapper::mapFrom) }

    override suspend fun save(
        calls: List<Call>,
        preferableSource: IntegrationGroup,
        keepCount: Int
    ): List<Call> {
        // Saving first yields the row ids, which the reload and the contact re-match below depend
        // on.
        val ids = dao.saveAll(
            calls = calls.map { call -> call.mapToLocalCall() },
            keepCount = keepCount
        )
        val savedCalls = dao.getAll(ids)

        dao.updateAll(savedCalls.getCallsForUpdate(preferableSource))

        // Reloaded only after updateAll, so the returned calls carry the freshly matched contacts.
        return dao.getAllWithContact(ids).map(mapper::mapFrom)
    }

    override suspend fun update(call: Call) = dao.update(call.mapToLocalCall())

    override suspend fun invalidate(preferableSource: IntegrationGroup) {
        // Re-matches every stored call, for example after the contact list or the preferred source
        // changes.
        dao.updateAll(dao.getAll().getCallsForUpdate(preferableSource))
    }

    override suspend fun invalidate(calls: List<Call>, preferableSource: IntegrationGroup) {
        dao.updateAll(
            calls.map { call -> call.mapToLocalCall() }.getCallsForUpdate(preferableSource)
        )
    }

    override suspend fun delete(id: Long) = dao.delete(id)

    override suspend fun delete(ids: List<Call>) = dao.delete(
        calls = ids.map { call -> call.mapToLocalCall() }
    )

    override suspend fun findCallsByMdn(mdn: SecureString): List<Call> {
        return dao.findCallsByMdn(mdn.value).map(mapper::mapFrom)
    }

    override suspend fun clear() = dao.clear()

    override suspend fun getAllCalls(): List<Call> {
        return dao.getCallHistory().map(mapper::mapFrom)
    }

    override suspend fun markHidden(id: Long) {
        return dao.markHidden(id)
    }

    private fun Call.mapToLocalCall(): LocalCall {
        return LocalCall(
            callType = type.name,
            mdn = mdn.value,
            comparableMdn = comparableMdn.value,
            dateTime = dateTime,
            contactId = contactId,
            hasMultipleMatches = hasMultipleMatches
        ).apply {
            // A call without an id is written with id 0.
            id = this@mapToLocalCall.id ?: 0
        }
    }

    private suspend fun List<LocalCall>.getCallsForUpdate(preferableSource: IntegrationGroup): List<LocalCall> {
        // mapNotNull drops calls that need no change, so updateAll only receives rows that differ.
        return mapNotNull { call ->
            call.getUpdatedCall(preferableSource)
        }
    }

    // Re-matches the call against the stored contacts; null means the call needs no update.
    private suspend fun LocalCall.getUpdatedCall(preferableSource: IntegrationGroup): LocalCall? {
        // This and the lookup below run once for each call being checked.
        val hasContacts = !contactDao.getAll(1).isEmpty()
        val callContacts = contactDao.findContacts(comparableMdn)
        val callContactId = contactId

        // The first branch applies when matches exist but the current link is missing or no longer
        // among them; the result of any branch gets the original id, because copy does not carry
        // id.
        return when {
            (callContactId == null
                    || callContacts.any { it.contact.id == callContactId }.not())
                    && callContacts.isNotEmpty() -> {
                when {
                    callContacts.size == 1 -> copy(contactId = callContacts.first().contact.id, hasMultipleMatches = false)

                    // Example: with matches 7 and 9 from different services whose email display
                    // names agree, and a preferred source covering 9's service, the call links to
                    // 9; with no service in the group, it links to 7.
                    callContacts.size == 2
                            && callContacts[0].contact.service != callContacts[1].contact.service
                            && callContacts[0].emailAddresses?.map { it.displayName } == callContacts[1].emailAddresses?.map { it.displayName }
                    -> {
                        val contact = callContacts.find { contactWithDetails ->
                            preferableSource.belongsToGroup(contactWithDetails.contact.service)
                        }
                        copy(
                            contactId = contact?.contact?.id ?: callContacts.firstOrNull()?.contact?.id,
                            hasMultipleMatches = false
                        )
                    }

                    // The existing contactId is kept and only the flag is set.
                    callContacts.size > 1 -> copy(hasMultipleMatches = true)

                    else -> null
                }
            }

            // No match while other contacts exist means the old link is stale, so it is cleared.
            callContacts.isEmpty() && hasContacts -> copy(contactId = null, hasMultipleMatches = false)

            // With no contacts stored at all, the link is left as it is.
            callContacts.isEmpty() -> copy(hasMultipleMatches = false)

            else -> null
        }?.apply { id = this@getUpdatedCall.id }
    }
}
