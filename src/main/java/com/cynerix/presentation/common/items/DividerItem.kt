/*
 * Divider row for Groupie lists whose bind overrides only the margins passed as non-null, keeping
 * the layout's own values for the rest.
 */
package com.cynerix.presentation.common.items

import android.view.View
import android.view.ViewGroup
import com.cynerix.R
import com.cynerix.databinding.ItemDividerBinding
import com.xwray.groupie.viewbinding.BindableItem

class DividerItem(
    private val marginStart: Int? = null,
    private val marginEnd: Int? = null,
    private val marginTop: Int? = null,
    private val marginBot: Int? = null
) : BindableItem<ItemDividerBinding>() {

    /**
     * DividerItem(8, 16) gives top and bottom 8 and start and end 16; the values go straight into
     * layout params, so they are pixels.
     */
    constructor(verticalMargin: Int, horizontalMargin: Int) : this(
        marginStart = horizontalMargin,
        marginEnd = horizontalMargin,
        marginTop = verticalMargin,
        marginBot = verticalMargin
    )

    override fun bind(viewBinding: ItemDividerBinding, position: Int) {
        viewBinding.itemDividerImage.layoutParams =
            (viewBinding.itemDividerImage.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The qualifier is needed because, inside apply, a bare marginStart would mean the
                // params' own property.
                this@DividerItem.marginStart?.let { this.marginStart = it }
                this@DividerItem.marginEnd?.let { this.marginEnd = it }
                marginTop?.let { this.topMargin = it }
                marginBot?.let { this.bottomMargin = it }
            }
    }

    override fun initializeViewBinding(view: View): ItemDividerBinding = ItemDividerBinding.bind(view)

    override fun getLayout(): Int = R.layout.item_divider

}
