/*
 * Forwards each call history operation to CallHistoryLocalSource, logging it first and reading the
 * preferable integration source from settings when calls are saved or invalidated. It also keeps a
 * persisted calls count under one key, which updateCallsCount raises and trackCallsCount observes.
 * Its constructor starts two collectors that react to session and contact changes.
 */
package com.cynerix.data.callhistory

import com.cynerix.common.secure.SecureString
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.callhistory.CallHistoryRepository
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.contact.ContactRepository
import com.cynerix.domain.settings.SettingsRepository
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.datasource.SimpleDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CallHistoryRepositoryImpl(
    scope: AppCoroutineScope,
    sessionSource: SessionSource,
    logRepository: LogRepository,
    contactRepository: ContactRepository,
    private val localSource: CallHistoryLocalSource,
    private val simpleDataSource: SimpleDataSource,
    private val settingsRepository: SettingsRepository,
) : CallHistoryRepository {
    private val log = logRepository.createLogger("CallHistoryRepositoryImpl")

    /**
     * Both collectors start when the object is built and run in the given scope, so the store
     * reacts even if no method here is called.
     */
    init {
        sessionSource.trackLoggedInFromNewMdn()
            .filter { it }
            .onEach {
                log.debug { "clear" }
                // runCatching keeps a failing clear from throwing inside onEach, which would end
                // the collector and stop later logins from clearing history.
                runCatching {
                    clear()
                }
            }
            .launchIn(scope)

        // Each phone number change invalidates all stored calls with the current preferable
        // source; runCatching lets later changes still be handled after a failure.
        contactRepository.observePhoneNumbersChanges()
            .onEach {
                runCatching {
                    log.debug { "phone numbers changed" }
                    localSource.invalidate(settingsRepository.getPreferableSource())
                }
            }
            .launchIn(scope)
    }

    override fun observe(): Flow<List<Call>> = localSource.observe()

    override suspend fun invalidate(calls: List<Call>) {
        log.debug { "invalidate: callsCount = ${calls.size}" }
        // The preferable source is read from settings on every call, not cached, so a changed
        // setting applies to the next invalidate or save.
        localSource.invalidate(calls, settingsRepository.getPreferableSource())
    }

    override suspend fun save(
        calls: List<Call>,
        keepCount: Int
    ): List<Call> {
        log.debug { "saving calls: calls size = ${calls.size}, keepCount = $keepCount" }
        return localSource.save(calls, settingsRepository.getPreferableSource(), keepCount)
    }

    override suspend fun update(call: Call) {
        log.debug { "update call with id =${call.id}" }
        localSource.update(call)
    }

    override suspend fun delete(id: Long) {
        log.debug { "delete call by id = $id" }
        localSource.delete(id)
    }

    override suspend fun delete(ids: List<Call>) {
        log.debug {"delete calls: $ids"  }
        localSource.delete(ids)
    }

    override suspend fun clear() {
        log.debug { "clear" }
        localSource.clear()
    }

    override fun trackCallsCount(): Flow<Long> {
        // Within this class, only updateCallsCount changes the value stored under CALLS_COUNT.
        return simpleDataSource.trackLong(Keys.CALLS_COUNT)
            .onEach { count ->
                log.debug { "trackFinishedCallsCount: count = $count" }
            }
    }

    override suspend fun findCallsByMdn(mdn: SecureString): List<Call> {
        log.debug { "findCallsByMdn" }
        return localSource.findCallsByMdn(mdn)
    }

    override suspend fun getAllCalls(): List<Call> {
        log.debug { "getAllCalls" }
        return localSource.getAllCalls()
    }

    override suspend fun markHidden(id: Long) {
        log.debug { "markHidden" }
        localSource.markHidden(id)
    }

    override fun updateCallsCount() {
        val oldCount = simpleDataSource.getLong(Keys.CALLS_COUNT)
        log.debug { "updateCallsCount(oldCount = $oldCount)" }
        // Writes back the stored count plus one, so 4 becomes 5, and trackCallsCount then emits
        // the new value.
        simpleDataSource.putLong(Keys.CALLS_COUNT, oldCount + 1)
    }

    private object Keys {
        const val CALLS_COUNT = "calls_count"
    }
}
