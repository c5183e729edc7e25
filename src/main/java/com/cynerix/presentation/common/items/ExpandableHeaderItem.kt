/*
 * Title row heading a Groupie ExpandableGroup, with an icon that shows whether that group is
 * expanded. A click runs only the supplied callback and does not toggle the group here.
 */
package com.cynerix.presentation.common.items

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemExpandableHeaderBinding
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class ExpandableHeaderItem(
    val title: String,
    val clickListener: () -> Unit
) : BindableItem<ItemExpandableHeaderBinding>(), ExpandableItem {

    /**
     * The group sets this through setExpandableGroup, and binding the row before it is in a group
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var expandableGroup: ExpandableGroup

    override fun bind(viewBinding: ItemExpandableHeaderBinding, position: Int) {
        viewBinding.expandableHeaderTitle.text = title

        viewBinding.expandableHeaderExpandButton.setImageResource(
            when (expandableGroup.isExpanded) {
                true -> R.drawable.ic_collapse
                else -> R.drawable.ic_expand
            }
        )

        viewBinding.root.setOnClickListener { clickListener() }
    }

    override fun isSameAs(other: Item<*>): Boolean =
        if (other !is ExpandableHeaderItem) false else title == other.title

    override fun initializeViewBinding(view: View): ItemExpandableHeaderBinding = ItemExpandableHeaderBinding.bind(view)

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        expandableGroup = onToggleListener
    }

    override fun getLayout(): Int = R.layout.item_expandable_header

}
