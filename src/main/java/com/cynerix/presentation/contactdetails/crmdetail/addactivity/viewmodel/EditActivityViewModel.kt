/*
 * Edits an existing CRM activity. The constructor copies the activity's dates, subject and
 * description into the shared form state and keeps them as a baseline. createUseCaseParams and
 * isDataValid each compare the current form with that baseline, so their change checks must stay
 * alike.
 */
package com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel

import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.domain.crmdetails.usecase.EditActivityUseCase
import java.time.ZoneId

class EditActivityViewModel(
    editActivityUseCase: EditActivityUseCase,
    integrationSource: IntegrationSource,
    subtype: ActivitySubtype,
    private val initialActivity: CrmActivity
) : ActivityViewModel<EditActivityUseCase.Params>(
    tag = "EditActivityViewModel",
    editActivityUseCase,
    integrationSource,
    subtype
) {
    /**
     * Falls back to activityDate when startDateTime is null and turns the time into epoch
     * milliseconds, which is what setStartDate receives in init. It stays null if both are
     * missing.
     */
    private val initialStartDate =
        (initialActivity.startDateTime ?: initialActivity.activityDate)?.toInstant()?.toEpochMilli()
    private val initialEndDate = initialActivity.endDateTime?.toInstant()?.toEpochMilli()
    private val initialSubject = initialActivity.subject?.value
    private val initialComment = initialActivity.description?.value

    /**
     * Runs after the baseline fields above, since Kotlin initialises in declaration order. Dates
     * are only set when present, but subject and comment are set even when null.
     */
    init {
        if (initialStartDate != null) setStartDate(initialStartDate)
        if (initialEndDate != null) setEndDate(initialEndDate)
        subjectText.value = initialSubject
        commentText.value = initialComment
    }

    /**
     * Sends each date twice, local with false and network with true, plus one change flag per
     * field.
     */
    override fun createUseCaseParams(): EditActivityUseCase.Params {
        val isSubjectChanged = subjectText.value != initialSubject
        val isDescriptionChanged = commentText.value != initialComment
        val isDateChanged = startDate.value != initialStartDate || endDate.value != initialEndDate
        // isActivityDateChanged is true only when the dates changed and isStartEndDateAvailable
        // is false.
        return EditActivityUseCase.Params(
            initialActivity = initialActivity,
            subject = subjectText.value,
            comment = commentText.value,
            localStartDate = getStartZonedDateTime(false),
            localEndDate = getEndZonedDateTime(false),
            networkStartDate = getStartZonedDateTime(true),
            networkEndDate = getEndZonedDateTime(true),
            lastModifiedDateTime = currentZonedDateTime(ZoneId.of("UTC")),
            isSubjectChanged = isSubjectChanged,
            isCommentChanged = isDescriptionChanged,
            isDateChanged = isDateChanged,
            isActivityDateChanged = !isStartEndDateAvailable && isDateChanged
        )
    }

    /**
     * Adds the rule that some field must differ from the baseline. For example, moving only the
     * start date passes, but restoring every field to its original value fails.
     */
    override fun isDataValid(): Boolean {
        val isSubjectChanged = subjectText.value != initialSubject
        val isDescriptionChanged = commentText.value != initialComment
        val isDateChanged = startDate.value != initialStartDate || endDate.value != initialEndDate
        val isAnythingChanged = isSubjectChanged || isDescriptionChanged || isDateChanged
        return super.isDataValid() && isAnythingChanged
    }

}
