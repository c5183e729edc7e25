/*
 * Groupie list row that shows one title string: Groupie inflates getLayout's layout, wraps it
 * through initializeViewBinding, then calls bind to set the text.
 */
package com.cynerix.presentation.contactdetails.crmdetail.model

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemCrmDetailsTitleBinding
import com.xwray.groupie.viewbinding.BindableItem

class CrmDetailsTitleItem(
        private val title: String
): BindableItem<ItemCrmDetailsTitleBinding>() {
    override fun bind(viewBinding: ItemCrmDetailsTitleBinding, position: Int) {
        viewBinding.crmDetailsText.text = title
    }

    override fun initializeViewBinding(view: View): ItemCrmDetailsTitleBinding {
        // Only binds an already inflated view, which must come from the item_crm_details_title
        // layout.
        return ItemCrmDetailsTitleBinding.bind(view)
    }

    override fun getLayout(): Int = R.layout.item_crm_details_title

}
