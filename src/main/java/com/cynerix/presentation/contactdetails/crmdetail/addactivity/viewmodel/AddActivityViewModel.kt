/*
 * Builds the parameters for creating a new CRM activity. The contact, CRM object and parent type
 * are fixed at construction. The subject, comment and dates come from the form state that the
 * shared ActivityViewModel base holds.
 */
package com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel

import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.usecase.addactivity.AddActivityUseCase
import java.time.ZoneId

class AddActivityViewModel(
    addActivityUseCase: AddActivityUseCase,
    integrationSource: IntegrationSource,
    subtype: ActivitySubtype,
    private val contactId: String,
    private val crmObjectId: String,
    private val parentType: ActivityParentType
) : ActivityViewModel<AddActivityUseCase.Params>(
    tag = "AddActivityViewModel",
    addActivityUseCase,
    integrationSource,
    subtype
) {

    /**
     * Reads the form at call time, so the latest input is sent. The dates use the same true flag
     * that the edit screen passes for its network dates, and the modified time is taken in UTC.
     */
    override fun createUseCaseParams(): AddActivityUseCase.Params = AddActivityUseCase.Params(
        crmObjectId = crmObjectId,
        subtype = subtype,
        subject = subjectText.value,
        comment = commentText.value,
        startDate = getStartZonedDateTime(true),
        endDate = getEndZonedDateTime(true),
        lastModifiedDateTime = currentZonedDateTime(ZoneId.of("UTC")),
        contactId = contactId,
        parentType = parentType,
        source = integrationSource
    )
}
