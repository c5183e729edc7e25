/*
 * Renders one Email as a row of the shared general list layout in a Groupie adapter. A blank
 * subject becomes the no_subject string, the sender name is preferred over the sender address, and
 * the attachment icon appears only when hasAttachments is true.
 */
package com.cynerix.presentation.contactdetails.emails

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemGeneralBinding
import com.cynerix.domain.common.utils.isToday
import com.cynerix.domain.contact.email.Email
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import java.time.format.DateTimeFormatter

class EmailItem(
  val email: Email,
  private val dateTimeFormatter: DateTimeFormatter,
  private val timeFormatter: DateTimeFormatter,
) : BindableItem<ItemGeneralBinding>() {

  override fun bind(viewBinding: ItemGeneralBinding, position: Int) {
    // The title uses the no_subject string when the subject is null, empty or only whitespace.
    viewBinding.generalTitle.text =
      email.title?.value.takeUnless { it.isNullOrBlank() }
        ?: viewBinding.root.context.getString(R.string.no_subject)
    // Emails received today show only the time via timeFormatter; for any other day takeIf yields
    // null, and the full dateTimeFormatter is used.
    viewBinding.generalDate.text = email.receivedDate
      .takeIf { it.isToday() }
      ?.let { timeFormatter.format(it) }
      ?: dateTimeFormatter.format(email.receivedDate)

    viewBinding.generalDescription.text = email.senderName?.value ?: email.sender?.value

    viewBinding.generalDescription2.text = email.bodyPreview?.value

    viewBinding.generalIcon.setImageResource(R.drawable.ic_email)

    viewBinding.generalAttachment.visibility = if (email.hasAttachments) {
      View.VISIBLE
    } else {
      View.GONE
    }
  }

  override fun initializeViewBinding(view: View): ItemGeneralBinding {
    return ItemGeneralBinding.bind(view)
  }

  override fun getLayout(): Int {
    return R.layout.item_general
  }

  /**
   * Rows are matched by email id alone, so the adapter's diff treats an edited email with the same
   * id as the same row.
   */
  override fun isSameAs(other: Item<*>): Boolean {
    if (other !is EmailItem) return false

    return email.id == other.email.id
  }
}
