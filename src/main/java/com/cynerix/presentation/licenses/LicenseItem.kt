/*
 * Shows one LicenseData as a Groupie item by writing its title and body into the two text views of
 * the item_license layout.
 */
package com.cynerix.presentation.licenses

import android.view.View

import com.cynerix.R
import com.cynerix.databinding.ItemLicenseBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class LicenseItem(private val licenseData: LicenseData) : BindableItem<ItemLicenseBinding>() {
    override fun bind(viewBinding: ItemLicenseBinding, position: Int) = with(viewBinding) {
        licenseTitle.text = licenseData.title
        licenseBody.text = licenseData.body
    }

    override fun getLayout(): Int = R.layout.item_license

    override fun initializeViewBinding(view: View): ItemLicenseBinding = ItemLicenseBinding.bind(
        view
    )

    /**
     * Groupie calls this when diffing. Equal title and body count as the same content through
     * data-class equality, so the item is not rebound.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        if (other !is LicenseItem) return false
        return licenseData == other.licenseData
    }
}
