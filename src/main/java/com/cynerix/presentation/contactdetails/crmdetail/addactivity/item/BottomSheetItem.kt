/*
 * A Groupie list row that shows one ActivitySubtype as a label and an icon. bind maps the subtype
 * to a string and drawable resource pair, sets the text, and loads the drawable into the icon view
 * through Glide.
 */
package com.cynerix.presentation.contactdetails.crmdetail.addactivity.item

import android.view.View
import com.cynerix.R
import com.cynerix.common.GlideApp
import com.cynerix.databinding.ItemBottomSheetBinding
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.xwray.groupie.viewbinding.BindableItem

class BottomSheetItem(
    val activity: ActivitySubtype,
) : BindableItem<ItemBottomSheetBinding>() {
    override fun initializeViewBinding(view: View): ItemBottomSheetBinding {
        return ItemBottomSheetBinding.bind(view)
    }

    override fun getLayout() = R.layout.item_bottom_sheet

    override fun bind(viewBinding: ItemBottomSheetBinding, position: Int) {
        // The when has no else branch, so every ActivitySubtype constant needs its own pair here;
        // APPOINTMENT reuses the event icon.
        val (textRes, imageRes) = when (activity) {
            ActivitySubtype.CALL -> R.string.crm_details_text_log_call to R.drawable.ic_add_call
            ActivitySubtype.TASK -> R.string.crm_details_text_add_task to R.drawable.ic_add_task
            ActivitySubtype.EVENT -> R.string.crm_details_text_add_event to R.drawable.ic_add_event
            ActivitySubtype.APPOINTMENT -> R.string.crm_details_text_add_appointment to R.drawable.ic_add_event
        }
        viewBinding.bottomSheetItemText.setText(textRes)
        GlideApp.with(viewBinding.bottomSheetItemIcon).load(imageRes).into(viewBinding.bottomSheetItemIcon)
    }
}
