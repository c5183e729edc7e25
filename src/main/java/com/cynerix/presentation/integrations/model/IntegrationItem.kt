/*
 * A Groupie list row for one integration, showing its name and a connect button that passes the
 * row's data to onClick when tapped. Rows are matched by data id, and content is compared on the
 * displayed data fields. When content differs, getChangePayload supplies a non-null marker, and
 * the payload overload of bind then rebinds only the button. The full bind sets the name first and
 * then calls the same button binding.
 */
package com.cynerix.presentation.integrations.model

import android.os.Bundle
import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemIntegrationBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

internal class IntegrationItem(
    private val integrationItemData: IntegrationItemData,
    private val onClick: (IntegrationItemData) -> Unit
) : BindableItem<ItemIntegrationBinding>() {

    override fun bind(viewBinding: ItemIntegrationBinding, position: Int) {
        with(viewBinding) {
            integrationItemTextName.text = integrationItemData.name
            bindButton(viewBinding)
        }
    }

    override fun bind(
        viewBinding: ItemIntegrationBinding,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A change payload only requires the button to be rebound
        if (payloads.isNotEmpty() && payloads[0] != null) {
            bindButton(viewBinding)
        } else {
            // With empty payloads, as on a first bind or a full rebind, the call falls through to
            // the two-argument bind, which sets the name and then the button.
            super.bind(viewBinding, position, payloads)
        }
    }

    override fun initializeViewBinding(view: View): ItemIntegrationBinding {
        return ItemIntegrationBinding.bind(view)
    }

    override fun isSameAs(other: Item<*>): Boolean {
        if (other !is IntegrationItem) return false
        return other.integrationItemData.id == integrationItemData.id
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        if (other !is IntegrationItem) return false
        // If loading, clickability, id, name or state differ, the row is rebound through the
        // change payload path.
        return other.integrationItemData.isLoading == integrationItemData.isLoading &&
                other.integrationItemData.isClickable == integrationItemData.isClickable &&
                other.integrationItemData.id == integrationItemData.id &&
                other.integrationItemData.name == integrationItemData.name &&
                other.integrationItemData.state == integrationItemData.state
    }

    /**
     * The empty Bundle only acts as a non-null marker that selects the button-only bind. For any
     * other item type it returns null, and the row gets a full bind instead.
     */
    override fun getChangePayload(newItem: Item<*>): Any? {
        if (newItem !is IntegrationItem) return null
        return Bundle()
    }

    override fun getLayout(): Int {
        return R.layout.item_integration
    }

    /**
     * The click listener is set again on every bind, so a reused view or a rebound button reports
     * this item's current data and not an earlier item's.
     */
    private fun bindButton(viewBinding: ItemIntegrationBinding) {
        with(viewBinding.integrationItemButtonConnect) {
            setOnClickListener {
                onClick(integrationItemData)
            }
            isClickable = integrationItemData.isClickable
            bind(integrationItemData)
            setLoading(integrationItemData.isLoading)
        }
    }
}
