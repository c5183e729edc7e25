/*
 * Holds a calendar event with its attendees, times, links and protected text fields, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and createFromParcel reads them back in exactly that order, so adding, removing or
 * reordering a field means changing both methods together. The start time serves as the date that
 * ContextualInformation requires.
 */
package com.cynerix.domain.contact.calendar

import android.os.Parcel
import android.os.Parcelable
import com.cynerix.common.secure.SecureString
import com.cynerix.domain.contact.ContextualInformation
import java.time.ZonedDateTime

data class CalendarEvent(
    val id: String,
    val attendees: List<SecureString>,
    val description: SecureString?,
    val endDateTime: ZonedDateTime,
    val htmlLink: String?,
    val organizerEmail: SecureString,
    val startDateTime: ZonedDateTime,
    val subject: SecureString?,
    val mobWebLink: String?,
    val updatedDate: ZonedDateTime? = null
) : Parcelable, ContextualInformation {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The attendee count is written first so the reader knows how many SecureString entries
        // follow.
        dest.writeInt(attendees.size)
        attendees.forEach { attendee ->
            attendee.writeToParcel(dest, 0)
        }
        // Optional values are preceded by a presence flag (1 = present, 0 = absent)
        if (description != null) {
            dest.writeInt(1)
            description.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // ZonedDateTime values go through Java serialization, which also carries a null for
        // updatedDate.
        dest.writeSerializable(endDateTime)
        dest.writeString(htmlLink)
        organizerEmail.writeToParcel(dest, 0)
        dest.writeSerializable(startDateTime)
        if (subject != null) {
            dest.writeInt(1)
            subject.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(mobWebLink)
        dest.writeSerializable(updatedDate)
    }

    /**
     * Events are dated by when they begin, not by when they end or were updated.
     */
    override val date: ZonedDateTime get() {
        return startDateTime
    }

    companion object CREATOR : Parcelable.Creator<CalendarEvent> {
        override fun createFromParcel(parcel: Parcel): CalendarEvent {
            // The id is written from a non-null property, so a string is expected here.
            val id = parcel.readString()!!
            val attendeeCount = parcel.readInt()
            val attendees = ArrayList<SecureString>(attendeeCount)
            // For a count of 0 the range 1..0 is empty and nothing is read; for a count of 3,
            // three entries are read.
            for (index in 1..attendeeCount) {
                attendees.add(SecureString.CREATOR.createFromParcel(parcel))
            }
            var description: SecureString? = null
            val descriptionIsSet = parcel.readInt()
            // Any non-zero flag means a value follows, while 0 means nothing was written, so
            // reading moves straight on to the next field.
            if (descriptionIsSet != 0) {
                description = SecureString.CREATOR.createFromParcel(parcel)
            }
            val endDateTime = parcel.readSerializable() as ZonedDateTime
            val htmlLink = parcel.readString()
            val organizerEmail = SecureString.CREATOR.createFromParcel(parcel)
            val startDateTime = parcel.readSerializable() as ZonedDateTime
            var subject: SecureString? = null
            val subjectIsSet = parcel.readInt()
            if (subjectIsSet != 0) {
                subject = SecureString.CREATOR.createFromParcel(parcel)
            }
            val mobWebLink = parcel.readString()
            val updatedDate = parcel.readSerializable() as ZonedDateTime?
            return CalendarEvent(
                id,
                attendees,
                description,
                endDateTime,
                htmlLink,
                organizerEmail,
                startDateTime,
                subject,
                mobWebLink,
                updatedDate
            )
        }

        /**
         * Every slot starts as null, as the Creator contract expects.
         */
        override fun newArray(size: Int): Array<CalendarEvent?> {
            return arrayOfNulls(size)
        }
    }
}
