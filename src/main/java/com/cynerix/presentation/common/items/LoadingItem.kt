/*
 * Row that shows the fixed item_loading layout; it carries no data, so binding sets nothing.
 */
package com.cynerix.presentation.common.items

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemLoadingBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class LoadingItem :
    BindableItem<ItemLoadingBinding>() {
    override fun initializeViewBinding(view: View): ItemLoadingBinding = ItemLoadingBinding.bind(view)
    /**
     * Any two LoadingItems count as the same item during diffing, since none has data to tell it
     * apart.
     */
    override fun isSameAs(other: Item<*>): Boolean = other is LoadingItem
    override fun bind(viewBinding: ItemLoadingBinding, position: Int) {
        // do nothing
    }
    override fun getLayout() = R.layout.item_loading
}
