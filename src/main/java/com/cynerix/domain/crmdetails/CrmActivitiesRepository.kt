/*
 * Declares the data contract for CRM activities: loading activity lists for a contact, lead,
 * opportunity or case, watching a single activity, editing one locally or over the network, and
 * adding events or tasks. The list loaders are suspend calls that take a commands Flow and a
 * keepCount, and return a Flow of ResourceResult lists rather than a single value.
 */
package com.cynerix.domain.crmdetails

import com.cynerix.common.secure.SecureList
import com.cynerix.common.secure.SecureString
import com.cynerix.data.common.markers.Repository
import com.cynerix.domain.common.model.ResourceResult
import com.cynerix.domain.common.usecase.data.DataCommand
import com.cynerix.domain.crmdetails.model.CrmActivity
import kotlinx.coroutines.flow.Flow

interface CrmActivitiesRepository : Repository {

    /**
     * Contact lookups take the id, emails and phones as Secure types.
     */
    suspend fun getContactCrmActivities(
        contactId: SecureString,
        emails: SecureList<String>,
        phoneNumbers: SecureList<String>,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<List<CrmActivity>>>

    /**
     * The lead, opportunity and case loaders share one shape: a plain String id, the related
     * contactId, keepCount and commandsFlow.
     */
    suspend fun getLeadActivities(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<List<CrmActivity>>>

    suspend fun getOpportunityActivities(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<List<CrmActivity>>>

    suspend fun getCaseActivities(
        id: String,
        contactId: String,
        keepCount: Int,
        commandsFlow: Flow<DataCommand>,
    ): Flow<ResourceResult<List<CrmActivity>>>

    /**
     * Keyed by remoteId, and emits bare CrmActivity values without a ResourceResult wrapper.
     */
    fun observeActivity(remoteId: String): Flow<CrmActivity>

    suspend fun editLocalActivity(activity: CrmActivity)

    suspend fun editNetworkActivity(activity: CrmActivity)

    suspend fun addLeadEvent(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity

    suspend fun addLeadTask(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity

    /**
     * Unlike the other add methods, this one takes no contactId and returns nothing instead of a
     * CrmActivity.
     */
    suspend fun addContactActivity(
        id: SecureString,
        activity: CrmActivity,
    )

    suspend fun addOpportunityEvent(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity

    suspend fun addOpportunityTask(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity

    suspend fun addCaseTask(
        id: String,
        activity: CrmActivity,
        contactId: String,
    ): CrmActivity
}
