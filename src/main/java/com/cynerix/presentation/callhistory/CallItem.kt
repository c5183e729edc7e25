/*
 * Renders one Call into an item_call row for a Groupie adapter. The adapter treats two rows as the
 * same item when their call ids match, and redraws a row only when the Call objects differ by
 * equals.
 */
package com.cynerix.presentation.callhistory

import android.view.View
import androidx.core.view.isVisible
import com.cynerix.R
import com.cynerix.databinding.ItemCallBinding
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.callhistory.CallType
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.presentation.common.util.drawableRes
import com.cynerix.presentation.common.util.isPhoneNumber
import com.cynerix.presentation.common.util.loadImage
import com.cynerix.presentation.common.util.setDrawableStart
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import java.time.format.DateTimeFormatter

class CallItem(
  val call: Call,
  private val timeFormatter: DateTimeFormatter,
  private val phoneNumberFormatter: PhoneNumberFormatter,
) : BindableItem<ItemCallBinding>() {
  override fun bind(viewBinding: ItemCallBinding, position: Int) {
    with(viewBinding) {
      callImage.loadImage(call.contactPhoto, R.drawable.ic_profile)
      // The row shows the contact name when there is one. Otherwise it shows the mdn value,
      // formatted only if it looks like a phone number; any other value is shown unchanged.
      callName.text =
        call.contactName
          ?: call.mdn.value.let { value ->
            if (value.isPhoneNumber()) {
              phoneNumberFormatter.formatPhoneNumber(value)
            } else {
              value
            }
          }
      callType.apply {
        // Types other than INCOMING and OUTGOING set neither the text nor the drawable on
        // callType.
        when (call.type) {
          CallType.INCOMING -> {
            text = root.context.getString(R.string.call_history_received)
            setDrawableStart(R.drawable.ic_incoming_call)
          }
          CallType.OUTGOING -> {
            text = root.context.getString(R.string.call_history_placed)
            setDrawableStart(R.drawable.ic_outgoing_call)
          }
          else -> {}
        }
      }
      callDate.text = timeFormatter.format(call.dateTime)
      callServiceImage.setImageResource(call.service.drawableRes())
      // The indicator shows only when the call has multiple matches and a contactId. A null or
      // empty contactId hides it.
      callMultipleContactsAvailable.isVisible =
        call.hasMultipleMatches && !call.contactId.isNullOrEmpty()
    }
  }

  override fun initializeViewBinding(view: View): ItemCallBinding {
    return ItemCallBinding.bind(view)
  }

  /**
   * Identity is the call id alone, so an updated Call with the same id counts as the same row and
   * goes on to the content check.
   */
  override fun isSameAs(other: Item<*>): Boolean {
    if (other !is CallItem) return false
    return other.call.id == call.id
  }

  override fun hasSameContentAs(other: Item<*>): Boolean {
    if (other !is CallItem) return false
    return other.call == call
  }

  override fun getLayout(): Int {
    return R.layout.item_call
  }
}
