/*
 * CrmActivity holds one CRM activity record in which every field is optional, and it can be passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order, because a Parcel carries no field names. Nullable
 * SecureString and subtype values are each preceded by an int presence flag. As
 * ContextualInformation, the record exposes a date that falls back to the epoch when activityDate
 * is null.
 */
package com.cynerix.domain.crmdetails.model

import android.os.Parcel
import android.os.Parcelable
import com.cynerix.common.secure.SecureString
import com.cynerix.domain.contact.ContextualInformation
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

data class CrmActivity(
    val id: String? = null,
    val description: SecureString? = null,
    val endDateTime: ZonedDateTime? = null,
    val lastModifiedDate: ZonedDateTime? = null,
    val ownerId: String? = null,
    val ownerName: SecureString? = null,
    val startDateTime: ZonedDateTime? = null,
    val status: String? = null,
    val subject: SecureString? = null,
    val subtype: ActivitySubtype? = null,
    val parentId: String? = null,
    val activityDate: ZonedDateTime? = null,
    val rating: String? = null,
    val updatedDate: ZonedDateTime? = null,
    val whoId: String? = null,
    val whatId: String? = null
) : Parcelable, ContextualInformation {

    companion object {

        /**
         * This is the Unix epoch in the system default zone, computed once when the class loads,
         * so later changes to the default zone do not affect it.
         */
        private val NULL_ACTIVITY_DATE = ZonedDateTime.ofInstant(Instant.ofEpochMilli(0), ZoneId.systemDefault())

        @JvmField
        val CREATOR: Parcelable.Creator<CrmActivity> = object : Parcelable.Creator<CrmActivity> {
            override fun createFromParcel(parcel: Parcel): CrmActivity {
                // The arguments follow constructor parameter order, which mirrors the order of
                // writeToParcel. A non-zero flag means a value follows. The subtype is rebuilt by
                // name with valueOf, which throws if no constant has that name.
                return CrmActivity(
                    parcel.readString(),
                    if (parcel.readInt() != 0) SecureString.CREATOR.createFromParcel(parcel) else null,
                    parcel.readSerializable() as ZonedDateTime?,
                    parcel.readSerializable() as ZonedDateTime?,
                    parcel.readString(),
                    if (parcel.readInt() != 0) SecureString.CREATOR.createFromParcel(parcel) else null,
                    parcel.readSerializable() as ZonedDateTime?,
                    parcel.readString(),
                    if (parcel.readInt() != 0) SecureString.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) ActivitySubtype.valueOf(parcel.readString()!!) else null,
                    parcel.readString(),
                    parcel.readSerializable() as ZonedDateTime?,
                    parcel.readString(),
                    parcel.readSerializable() as ZonedDateTime?,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<CrmActivity>(size)
        }
    }

    /**
     * Because date is declared in the body, it is excluded from equals, hashCode and toString. It
     * is not parceled and is recomputed from activityDate on each construction.
     */
    override val date: ZonedDateTime = activityDate ?: NULL_ACTIVITY_DATE

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The flag is 1 when a SecureString follows and 0 when it is absent, so the reader knows
        // whether to parse one.
        if (description != null) {
            parcel.writeInt(1)
            description.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(endDateTime)
        parcel.writeSerializable(lastModifiedDate)
        parcel.writeString(ownerId)
        if (ownerName != null) {
            parcel.writeInt(1)
            ownerName.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(startDateTime)
        parcel.writeString(status)
        if (subject != null) {
            parcel.writeInt(1)
            subject.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The subtype is stored by name rather than ordinal, so reordering the constants keeps old
        // parcels valid, but renaming a constant does not.
        if (subtype != null) {
            parcel.writeInt(1)
            parcel.writeString(subtype.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(parentId)
        parcel.writeSerializable(activityDate)
        parcel.writeString(rating)
        parcel.writeSerializable(updatedDate)
        parcel.writeString(whoId)
        parcel.writeString(whatId)
    }
}
