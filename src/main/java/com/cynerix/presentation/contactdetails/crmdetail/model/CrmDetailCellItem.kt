/*
 * Shows one label and text pair from CrmDetailsCellData as a Groupie list row, using the
 * item_crm_detail_cell layout.
 */
package com.cynerix.presentation.contactdetails.crmdetail.model

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemCrmDetailCellBinding
import com.xwray.groupie.viewbinding.BindableItem

class CrmDetailCellItem(
    val cell: CrmDetailsCellData
) : BindableItem<ItemCrmDetailCellBinding>() {

    override fun bind(viewBinding: ItemCrmDetailCellBinding, position: Int) {
        viewBinding.crmDetailLabel.text = cell.label
        // The SecureString is unwrapped only here, where the text reaches the view.
        viewBinding.crmDetailText.text = cell.text.value
    }

    override fun initializeViewBinding(view: View): ItemCrmDetailCellBinding {
        return ItemCrmDetailCellBinding.bind(view)
    }

    override fun getLayout() = R.layout.item_crm_detail_cell
}
