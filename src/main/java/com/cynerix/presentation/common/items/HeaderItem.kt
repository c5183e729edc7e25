/*
 * Plain section title row for Groupie lists.
 */
package com.cynerix.presentation.common.items

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemHeaderBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class HeaderItem(
    val title: String
) : BindableItem<ItemHeaderBinding>() {

    override fun bind(viewBinding: ItemHeaderBinding, position: Int) {
        viewBinding.headerTitle.text = title
    }

    override fun initializeViewBinding(view: View): ItemHeaderBinding = ItemHeaderBinding.bind(view)

    /**
     * Identity is the title alone, so any two HeaderItems with equal titles are treated as the
     * same item when Groupie diffs.
     */
    override fun isSameAs(other: Item<*>): Boolean = if (other !is HeaderItem) false else title == other.title

    override fun getLayout(): Int = R.layout.item_header

}
