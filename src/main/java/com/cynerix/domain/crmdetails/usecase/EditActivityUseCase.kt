/*
 * Applies an edit to a CRM activity by building two versions of it from Params: a full local copy
 * based on the initial activity, and a sparse network copy where only the changed fields are set.
 * invokeLogic saves the local copy through the repository, then the network copy, and afterwards
 * posts an ActivityUpdatedEvent on the event bus.
 */
package com.cynerix.domain.crmdetails.usecase

import com.cynerix.common.secure.secure
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.eventbus.AppEventBus
import com.cynerix.domain.common.eventbus.events.ActivityUpdatedEvent
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.domain.crmdetails.model.CrmActivity
import java.time.ZonedDateTime

class EditActivityUseCase(
    appDispatchers: AppDispatchers,
    private val crmDetailsRepository: CrmActivitiesRepository,
    private val appEventBus: AppEventBus
) : CoroutineUseCase<EditActivityUseCase.Params, Unit>(appDispatchers) {

    /**
     * Subject and comment pass through secure only when non-null, so a null value clears that
     * field in the local copy whatever the change flags say.
     */
    override suspend fun invokeLogic(param: Params) {

        val initialActivity = param.initialActivity
        val lastModifiedDateTime = param.lastModifiedDateTime
        val localStartDate = param.localStartDate
        val localEndDate = param.localEndDate
        val networkStartDate = param.networkStartDate
        val networkEndDate = param.networkEndDate

        // The local copy keeps every field; the network copy only carries what changed.
        val localActivity = initialActivity.copy(
            subject = param.subject?.secure,
            description = param.comment?.secure,
            endDateTime = localEndDate,
            lastModifiedDate = lastModifiedDateTime,
            startDateTime = localStartDate,
            activityDate = localStartDate
        )

        val networkActivity = CrmActivity(
            id = localActivity.id,
            subject = if (param.isSubjectChanged) localActivity.subject else null,
            description = if (param.isCommentChanged) localActivity.description else null,
            activityDate = if (param.isDateChanged) {
                // The date fields are exclusive: when isDateChanged and isActivityDateChanged are
                // both true, only activityDate is sent. When isDateChanged is true and
                // isActivityDateChanged is false, activityDate is null and start and end come from
                // the network dates. When isDateChanged is false, all three are null.
                if (param.isActivityDateChanged) networkStartDate
                else null
            } else null,
            endDateTime = if (param.isDateChanged) {
                if (param.isActivityDateChanged) null
                else networkEndDate
            } else null,
            subtype = localActivity.subtype,
            startDateTime = if (param.isDateChanged) {
                if (param.isActivityDateChanged) null
                else networkStartDate
            } else null
        )

        // If the local edit throws, the network edit and the event are both skipped, since the
        // three calls run in sequence.
        crmDetailsRepository.editLocalActivity(localActivity)
        crmDetailsRepository.editNetworkActivity(networkActivity)
        appEventBus.post(ActivityUpdatedEvent())
    }

    /**
     * isActivityDateChanged only has an effect when isDateChanged is true.
     */
    data class Params(
        val initialActivity: CrmActivity,
        val subject: String?,
        val comment: String?,
        val localStartDate: ZonedDateTime?,
        val localEndDate: ZonedDateTime?,
        val networkStartDate: ZonedDateTime?,
        val networkEndDate: ZonedDateTime?,
        val lastModifiedDateTime: ZonedDateTime,
        val isSubjectChanged: Boolean,
        val isCommentChanged: Boolean,
        val isDateChanged: Boolean,
        val isActivityDateChanged: Boolean
    )
}
