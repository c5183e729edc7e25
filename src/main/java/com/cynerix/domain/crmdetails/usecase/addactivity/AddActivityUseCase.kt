/*
 * Turns caller parameters into a CrmActivity, sends it to the repository call that matches the
 * parent record type and subtype, and returns the activity that results. The dispatchers go to the
 * CoroutineUseCase base class, and invokeLogic holds the work. The repository and event bus are
 * injected through the constructor and never reassigned.
 */
package com.cynerix.domain.crmdetails.usecase.addactivity

import com.cynerix.common.secure.secure
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.eventbus.AppEventBus
import com.cynerix.domain.common.eventbus.events.ContactActivityAddedEvent
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.crmdetails.CrmActivitiesRepository
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import java.time.ZonedDateTime

class AddActivityUseCase constructor(
    appDispatchers: AppDispatchers,
    private val repository: CrmActivitiesRepository,
    private val appEventBus: AppEventBus
) : CoroutineUseCase<AddActivityUseCase.Params, CrmActivity>(appDispatchers) {
    /**
     * Both activityDate and startDateTime take param.startDate, so the two fields always start out
     * equal. For example, a start of 09:00 fills both.
     */
    override suspend fun invokeLogic(param: Params): CrmActivity {
        // A null subject or comment stays null; secure runs only on present values.
        val activity = CrmActivity(
            description = param.comment?.secure,
            endDateTime = param.endDate,
            lastModifiedDate = param.lastModifiedDateTime,
            activityDate = param.startDate,
            subject = param.subject?.secure,
            subtype = param.subtype,
            startDateTime = param.startDate
        )

        // Because the when is used as a value and has no else branch, it must cover every
        // ActivityParentType value.
        val result: CrmActivity = when (param.parentType) {
            ActivityParentType.LEAD -> {
                // Only EVENT picks the event call. Every other subtype falls through to the task
                // call.
                if (param.subtype == ActivitySubtype.EVENT) {
                    repository.addLeadEvent(param.crmObjectId, activity, param.contactId)
                } else {
                    repository.addLeadTask(param.crmObjectId, activity, param.contactId)
                }
            }
            ActivityParentType.OPPORTUNITY -> {
                if (param.subtype == ActivitySubtype.EVENT) {
                    repository.addOpportunityEvent(param.crmObjectId, activity, param.contactId)
                } else {
                    repository.addOpportunityTask(param.crmObjectId, activity, param.contactId)
                }
            }
            // Cases ignore subtype. Even an EVENT subtype is stored through addCaseTask.
            ActivityParentType.CASE -> {
                repository.addCaseTask(param.crmObjectId, activity, param.contactId)
            }
            // Unlike the other branches, this one passes contactId through secure, and it never
            // uses crmObjectId.
            ActivityParentType.CONTACT -> {
                // Only contact activities notify listeners; the locally built activity is returned
                repository.addContactActivity(param.contactId.secure, activity = activity)
                // The post happens only after addContactActivity returns, so an exception from the
                // repository skips the event.
                appEventBus.post(ContactActivityAddedEvent())
                activity
            }
        }
        return result
    }

    /**
     * Subject, comment and the three dates are nullable, but the identifiers, subtype and parent
     * type must always be given.
     */
    data class Params(
        val crmObjectId: String,
        val subtype: ActivitySubtype,
        val subject: String?,
        val comment: String?,
        val startDate: ZonedDateTime?,
        val endDate: ZonedDateTime?,
        val lastModifiedDateTime: ZonedDateTime?,
        val contactId: String,
        val parentType: ActivityParentType,
        val source: IntegrationSource
    )
}
