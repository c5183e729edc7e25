/*
 * Converts CRM activities between the data-layer CrmActivityEntity and the Room row
 * LocalCrmActivity, in both directions, with a contact id as the extra parameter. mapTo unwraps
 * text fields to plain strings and ties the row to a contact. mapFrom wraps those fields again
 * with secure and rebuilds the subtype from its stored string.
 */
package com.cynerix.local.crmdetails.activity

import com.cynerix.common.MapperWithParam
import com.cynerix.common.secure.secure
import com.cynerix.data.crmactivities.CrmActivityEntity
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class LocalCrmActivityMapper : MapperWithParam<LocalCrmActivity, CrmActivityEntity, String> {

    /**
     * Built once per mapper and used only in mapTo, for the fallback timestamp.
     */
    private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatterFactory.createCrmActivityDateTimeFormatter()

    /**
     * The param becomes contactId, tying the row to the contact it was mapped for. A null
     * updatedDate is replaced by the current time formatted with dateTimeFormatter, so the
     * non-null column is always filled.
     */
    override fun mapTo(input: CrmActivityEntity, param: String): LocalCrmActivity {
        return LocalCrmActivity(
            remoteId = input.id,
            description = input.description?.value,
            endDateTime = input.endDateTime,
            lastModifiedDate = input.lastModifiedDate,
            ownerId = input.ownerId,
            ownerName = input.ownerName?.value,
            startDateTime = input.startDateTime,
            status = input.status,
            subject = input.subject?.value,
            subtype = input.subtype?.getValue(),
            parentId = input.parentId,
            activityDate = input.activityDate,
            rating = input.rating,
            updatedDate = input.updatedDate ?: dateTimeFormatter.format(ZonedDateTime.now()),
            contactId = param,
            whoId = input.whoId,
            whatId = input.whatId
        )
    }

    /**
     * The param is unused here, so contactId and the generated activityId are not carried back.
     * The subtype is rebuilt from its stored string through ActivitySubtype.fromValue.
     */
    override fun mapFrom(input: LocalCrmActivity, param: String): CrmActivityEntity {
        return CrmActivityEntity(
            id = input.remoteId,
            description = input.description?.secure,
            endDateTime = input.endDateTime,
            lastModifiedDate = input.lastModifiedDate,
            ownerId = input.ownerId,
            ownerName = input.ownerName?.secure,
            startDateTime = input.startDateTime,
            status = input.status,
            subject = input.subject?.secure,
            subtype = ActivitySubtype.fromValue(input.subtype),
            parentId = input.parentId,
            activityDate = input.activityDate,
            rating = input.rating,
            updatedDate = input.updatedDate,
            whoId = input.whoId,
            whatId = input.whatId
        )
    }
}
