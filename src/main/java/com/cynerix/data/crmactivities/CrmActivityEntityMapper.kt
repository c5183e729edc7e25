/*
 * Converts CRM activities between the domain form and the stored entity form. Fields are copied
 * one to one, except the date fields, which become strings on the way to the entity and are parsed
 * back on the way out. One formatter instance is shared by all conversions in a mapper.
 */
package com.cynerix.data.crmactivities

import com.cynerix.domain.common.utils.DateParser
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import java.time.ZonedDateTime

class CrmActivityEntityMapper {
    /**
     * Writes every date that mapFrom stores, so a round trip restores a date only if DateParser
     * accepts this format.
     */
    private val dateTimeFormatter = DateTimeFormatterFactory.createCrmActivityDateTimeFormatter()

    /**
     * Formats endDateTime, lastModifiedDate, startDateTime, activityDate and updatedDate; a null
     * date stays null rather than becoming a string.
     */
    fun mapFrom(input: CrmActivity) = CrmActivityEntity(
        id = input.id,
        description = input.description,
        endDateTime = input.endDateTime?.let { dateToString(it) },
        lastModifiedDate = input.lastModifiedDate?.let{ dateToString(it) },
        ownerId = input.ownerId,
        ownerName = input.ownerName,
        startDateTime = input.startDateTime?.let{ dateToString(it) },
        status = input.status,
        subject = input.subject,
        subtype = input.subtype,
        parentId = input.parentId,
        activityDate = input.activityDate?.let{ dateToString(it) },
        rating = input.rating,
        updatedDate = input.updatedDate?.let{ dateToString(it) },
        whoId = input.whoId,
        whatId = input.whatId
    )


    /**
     * Reverses mapFrom: a null date string gives a null date, and so does an empty one, through
     * stringToDate.
     */
    fun mapTo(input: CrmActivityEntity) = CrmActivity(
        id = input.id,
        description = input.description,
        endDateTime = input.endDateTime?.let { stringToDate(it) },
        lastModifiedDate = input.lastModifiedDate?.let{ stringToDate(it) },
        ownerId = input.ownerId,
        ownerName = input.ownerName,
        startDateTime = input.startDateTime?.let{ stringToDate(it) },
        status = input.status,
        subject = input.subject,
        subtype = input.subtype,
        parentId = input.parentId,
        activityDate = input.activityDate?.let{ stringToDate(it) },
        rating = input.rating,
        updatedDate = input.updatedDate?.let{ stringToDate(it) },
        whoId = input.whoId,
        whatId = input.whatId
    )

    private fun dateToString(date: ZonedDateTime): String {
        return dateTimeFormatter.format(date)
    }

    /**
     * An empty stored string is treated like an absent date and is never passed to DateParser.
     */
    private fun stringToDate(time: String): ZonedDateTime? {
        return if (time.isEmpty()) {
            null
        } else {
            DateParser.parse(time)
        }
    }
}
