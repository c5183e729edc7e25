/*
 * A Groupie list row that shows a section title from a string resource, with an info icon that can
 * be shown or hidden. Taps on the icon go to the optional callback. Rows are matched by their
 * title resource, and a different callback instance counts as changed content.
 */
package com.cynerix.presentation.integrations.model

import android.view.View
import androidx.annotation.StringRes
import com.cynerix.R
import com.cynerix.databinding.ItemIntegrationHeaderBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class HeaderItem(
    @StringRes private val titleId: Int,
    private val showInfoIcon: Boolean,
    private val onInfoClickListener: (() -> Unit)? = null,
) : BindableItem<ItemIntegrationHeaderBinding>() {

    override fun bind(viewBinding: ItemIntegrationHeaderBinding, position: Int) {
        with(viewBinding) {
            integrationHeaderItemText.setText(titleId)
            integrationHeaderItemIcon.visibility = if (showInfoIcon) View.VISIBLE else View.GONE
            // The listener is attached even when the icon is hidden, and with a null callback a
            // tap does nothing.
            integrationHeaderItemIcon.setOnClickListener {
                onInfoClickListener?.invoke()
            }
        }
    }

    override fun initializeViewBinding(view: View): ItemIntegrationHeaderBinding {
        return ItemIntegrationHeaderBinding.bind(view)
    }

    /**
     * Two headers with the same title resource count as the same row, even if their icon flag or
     * callback differ.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return other is HeaderItem && other.titleId == titleId
    }

    /**
     * Lambdas compare by identity, so a callback rebuilt for each list update counts as changed
     * content and causes the row to rebind.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        return other is HeaderItem &&
                other.titleId == titleId && other.onInfoClickListener == onInfoClickListener
    }

    override fun getLayout(): Int {
        return R.layout.item_integration_header
    }
}
