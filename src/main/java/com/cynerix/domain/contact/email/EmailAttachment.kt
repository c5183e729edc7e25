/*
 * Describes one e-mail attachment and serialises it through Android's Parcel, writing and reading
 * fields in one fixed order, so both sides must change together.
 */
package com.cynerix.domain.contact.email

import android.os.Parcel
import android.os.Parcelable
import com.cynerix.common.secure.SecureString

data class EmailAttachment(
  val id: String,
  val name: String?,
  val url: String,
  val emailId: SecureString,
  val size: Long,
  val isInline: Boolean,
  val cid: String
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(name)
    parcel.writeString(url)
    // SecureString writes itself here, and CREATOR reads it back at the same position.
    emailId.writeToParcel(parcel, 0)
    parcel.writeLong(size)
    // Booleans travel as Int: 1 or 0 on write, any non-zero read back as true.
    parcel.writeInt(if (isInline) 1 else 0)
    parcel.writeString(cid)
  }

  companion object CREATOR : Parcelable.Creator<EmailAttachment> {
    override fun createFromParcel(parcel: Parcel): EmailAttachment {
      // id, url and cid are asserted non-null, so a parcel holding null there throws.
      return EmailAttachment(
        id = parcel.readString()!!,
        name = parcel.readString(),
        url = parcel.readString()!!,
        emailId = SecureString.CREATOR.createFromParcel(parcel),
        size = parcel.readLong(),
        isInline = parcel.readInt() != 0,
        cid = parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<EmailAttachment?> {
      return arrayOfNulls(size)
    }
  }
}
