/*
 * Keeps CRM activities for opportunities, cases, leads and contacts in a local store and fetches
 * them from the network. Each read method hands its commands flow to transformCommands with four
 * lambdas: a local read, an expiry check on the first activity's updatedDate, a network fetch, and
 * a save that replaces the stored list. Add methods send the activity first and only then store
 * the server's copy locally, while the edit methods touch only one side each. Construction
 * launches watchSession with this repository, and every conversion goes through the one mapper.
 */
package com.cynerix.data.crmactivities

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.common.secure.secure
import com.cynerix.data.common.CACHE_DURATION
import com.cynerix.data.common.transformCommands
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.cache.Cache
import java.time.ZonedDateTime
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The two sources and the logger are internal so that code in the same module, such as the helpers
 * this class passes itself to, can reach them.
 */
class CrmActivitiesRepositoryImpl(
    logRepository: LogRepository,
    scope: AppCoroutineScope,
    sessionSource: SessionSource,
    internal val networkSource: CrmActivitiesNetworkSource,
    internal val activitiesLocalSource: ActivitiesLocalSource,
    private val integrationsCache: Cache<List<Integration>>,
    private val mapper: CrmActivityEntityMapper
) : CrmActivitiesRepository {

    internal val log = logRepository.createLogger("CrmActivitiesRepositoryImpl")

    init {
        // The launch runs on the injected scope, so the constructor returns at once; the qualified
        // this is needed because inside launch a bare this is the coroutine scope.
        scope.launch {
            watchSession(this@CrmActivitiesRepositoryImpl, sessionSource)
        }
    }

    override suspend fun getOpportunityActivities(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<List<CrmActivity>>> {
        log.d { "getOpportunityActivities" }
        // The three record reads differ only in the network call; the local key is the record id,
        // and contactId is used only when the fetched list is saved.
        return getCrmActivities(
            id,
            commandsFlow,
            contactId,
            keepCount
        ) { networkSource.getOpportunityActivities(id).toCrmActivities() }
    }

    override suspend fun getCaseActivities(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<List<CrmActivity>>> {
        log.d { "getCaseActivities" }
        return getCrmActivities(
            id,
            commandsFlow,
            contactId,
            keepCount
        ) { networkSource.getCaseActivities(id).toCrmActivities() }
    }

    override suspend fun getLeadActivities(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<List<CrmActivity>>> {
        log.d { "getLeadActivities" }
        return getCrmActivities(
            id,
            commandsFlow,
            contactId,
            keepCount
        ) { networkSource.getLeadActivities(id).toCrmActivities() }
    }

    override suspend fun addCaseTask(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity {
        log.d { "addCaseTask: id = $id, activity = $activity" }
        // The activity becomes an entity for the request, and the server's reply is mapped back,
        // so the stored and returned activity carries server-set fields rather than the caller's
        // input.
        return addCrmActivity(contactId) {
            val activityEntity = activity.toCrmActivityEntity()
            networkSource.addCaseTask(id, activityEntity).toCrmActivity()
        }
    }

    override suspend fun addLeadTask(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity {
        log.d { "addLeadTask: id = $id, activity = $activity" }
        return addCrmActivity(contactId) {
            val activityEntity = activity.toCrmActivityEntity()
            networkSource.addLeadTask(id, activityEntity).toCrmActivity()
        }
    }

    override suspend fun addOpportunityTask(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity {
        log.d { "addOpportunityTask: id = $id, activity = $activity" }
        return addCrmActivity(contactId) {
            val activityEntity = activity.toCrmActivityEntity()
            networkSource.addOpportunityTask(id, activityEntity).toCrmActivity()
        }
    }

    override suspend fun addLeadEvent(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity {
        log.d { "addLeadEvent: id = $id, activity = $activity" }
        return addCrmActivity(contactId) {
            val activityEntity = activity.toCrmActivityEntity()
            networkSource.addLeadEvent(id, activityEntity).toCrmActivity()
        }
    }

    override suspend fun addOpportunityEvent(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity {
        log.d { "addOpportunityEvent: id = $id, activity = $activity" }
        return addCrmActivity(contactId) {
            val activityEntity = activity.toCrmActivityEntity()
            networkSource.addOpportunityEvent(id, activityEntity).toCrmActivity()
        }
    }

    override suspend fun getContactCrmActivities(
        contactId: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>
    ): Flow<ResourceResult<List<CrmActivity>>> {
        log.d { "getContactCrmActivities for ids: $contactId, mnds: $phoneNumbers, emails: $emails" }
        // Here the contact id keys the local read and is passed as both the key and the third
        // argument of replaceActivities, and the fetch sends it as a one-element secured list
        // along with the emails and phone numbers.
        return commandsFlow.transformCommands(
            getLocal = {
                activitiesLocalSource.getActivities(contactId.value).toCrmActivities()
            },
            isLocalExpired = { it.isExpired() },
            fetch = {
                networkSource.getContactActivities(listOf(contactId.value).secure, emails, phoneNumbers).toCrmActivities()
            },
            save = { activities ->
                activitiesLocalSource.replaceActivities(contactId.value, activities.toCrmActivityEntities(), contactId.value, keepCount)
            }
        )
    }

    /**
     * Unlike the record add methods, nothing is saved locally here; the result is only sent to the
     * network.
     */
    override suspend fun addContactActivity(id: SecureString, activity: CrmActivity) {
        networkSource.addContactActivity(id.value, activity.toCrmActivityEntity())
    }

    /**
     * Only the local store changes; a caller that wants the server changed too must also call
     * editNetworkActivity.
     */
    override suspend fun editLocalActivity(activity: CrmActivity) {
        activitiesLocalSource.updateActivity(activity.toCrmActivityEntity())
    }

    override suspend fun editNetworkActivity(activity: CrmActivity) {
        networkSource.editActivity(activity.id, activity.toCrmActivityEntity())
    }

    /**
     * Each emission of the stored entity for this remote id is mapped again, so observers see
     * local edits but not network-only ones.
     */
    override fun observeActivity(remoteId: String): Flow<CrmActivity> {
        return activitiesLocalSource.observeActivity(remoteId).map { it.toCrmActivity() }
    }

    private suspend fun addCrmActivity(
        contactId: String,
        request: suspend () -> CrmActivity
    ): CrmActivity {
        log.d { "addCrmActivity" }
        // If the request throws, nothing is stored. If the returned activity has no parentId, the
        // !! throws after the network add has already happened, and nothing is stored either.
        val addedActivity = request()
        val activities = listOf(addedActivity.toCrmActivityEntity())
        // The server-returned activity is stored under its record id, where the record's list is
        // read.
        activitiesLocalSource.saveActivities(activities, addedActivity.parentId!!)
        return addedActivity
    }

    /**
     * The local read is by id, and the fetched list replaces it, keeping keepCount activities. An
     * empty or undated list counts as expired.
     */
    private suspend fun getCrmActivities(
        id: String,
        commandsFlow: Flow<DataCommand>,
        contactId: String,
        keepCount: Int,
        request: suspend () -> List<CrmActivity>
    ): Flow<ResourceResult<List<CrmActivity>>> {
        log.d { "getCrmActivities" }
        // Apart from the key, this matches getContactCrmActivities, so the expiry rule and the
        // keepCount trimming are the same for records and contacts.
        return commandsFlow.transformCommands(
            getLocal = {
                activitiesLocalSource.getActivities(id).toCrmActivities()
            },
            isLocalExpired = { it.isExpired() },
            fetch = { request() },
            save = { activities ->
                activitiesLocalSource.replaceActivities(id, activities.toCrmActivityEntities(), contactId, keepCount)
            }
        )
    }

    /**
     * Only the first element's date counts, so the list order decides freshness. Example: with a
     * CACHE_DURATION of one hour, a first activity updated two hours ago is before now minus one
     * hour, so the list is expired; one updated ten minutes ago is not.
     */
    private fun List<CrmActivity>.isExpired() =
        firstOrNull()?.updatedDate?.isBefore(ZonedDateTime.now().minus(CACHE_DURATION)) ?: true

    /**
     * Deletes activities older than CACHE_DURATION. The integrations cache holds no dates, so it
     * has nothing to expire. A failure propagates.
     */
    internal suspend fun clearExpiredData(): List<Unit> = coroutineScope {
        // coroutineScope makes this call suspend until all work started in the block has finished,
        // so the caller resumes only after the deletion.
        clearExpiredDataScope(this@CrmActivitiesRepositoryImpl)
    }

    /**
     * Removes every stored activity and empties the integrations cache. A failure propagates.
     */
    internal suspend fun clearAllData(): List<Unit> = coroutineScope {
        // The integrations cache is emptied first, so if that clear throws, the stored activities
        // are left in place.
        integrationsCache.clear()
        clearAllDataScope(this@CrmActivitiesRepositoryImpl)
    }

    /**
     * mapFrom turns a domain activity into an entity and mapTo does the reverse; every conversion
     * in this class goes through these two calls.
     */
    internal fun List<CrmActivity>.toCrmActivityEntities(): List<CrmActivityEntity> {
        return map { mapper.mapFrom(it) }
    }

    internal fun List<CrmActivityEntity>.toCrmActivities(): List<CrmActivity> {
        return map { mapper.mapTo(it) }
    }

    internal fun CrmActivityEntity.toCrmActivity(): CrmActivity {
        return mapper.mapTo(this)
    }

    // Forms with a parameter for callers outside the class; the JVM names keep them apart from
    // the extensions above.
    @JvmName("mapToCrmActivityEntities")
    internal fun toCrmActivityEntities(activities: List<CrmActivity>) = activities.toCrmActivityEntities()

    @JvmName("mapToCrmActivities")
    internal fun toCrmActivities(entities: List<CrmActivityEntity>) = entities.toCrmActivities()

    @JvmName("mapToCrmActivity")
    internal fun toCrmActivity(entity: CrmActivityEntity) = entity.toCrmActivity()

    /**
     * A single-item form used by the add and edit methods; it stays private, unlike the list
     * forms.
     */
    private fun CrmActivity.toCrmActivityEntity(): CrmActivityEntity {
        return mapper.mapFrom(this)
    }
}
