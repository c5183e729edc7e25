/*
 * Row that shows a message for a section with no content, with the root view itself holding the
 * text.
 */
package com.cynerix.presentation.common.items

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemEmptySectionBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class EmptySectionItem(
    val message: String
) : BindableItem<ItemEmptySectionBinding>() {

    override fun bind(viewBinding: ItemEmptySectionBinding, position: Int) {
        viewBinding.root.text = message
    }

    override fun initializeViewBinding(view: View): ItemEmptySectionBinding = ItemEmptySectionBinding.bind(view)

    /**
     * Two empty rows with equal messages count as the same item during Groupie diffing.
     */
    override fun isSameAs(other: Item<*>): Boolean =
        if (other !is EmptySectionItem) false else message == other.message

    override fun getLayout(): Int = R.layout.item_empty_section

}
