/*
 * Groupie row that shows one PermissionItemData. bind fills in the title, the description and a
 * check icon, black when the permission is granted and gray otherwise. isSameAs lets the adapter's
 * diff treat two rows for the same permission as one item, so a change in grant state rebinds that
 * row.
 */
package com.cynerix.presentation.permissions

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemPermissionBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class PermissionListItem(
    val permission: PermissionItemData
) : BindableItem<ItemPermissionBinding>() {

    override fun bind(viewBinding: ItemPermissionBinding, position: Int) {
        viewBinding.permissionItemTitle.setText(permission.title)
        viewBinding.permissionItemDescription.setText(permission.description)
        viewBinding.permissionItemIcon.setImageResource(
            when {
                permission.isGranted -> R.drawable.ic_check_black
                else -> R.drawable.ic_check_gray
            }
        )
    }

    override fun getLayout(): Int = R.layout.item_permission

    override fun initializeViewBinding(view: View): ItemPermissionBinding {
        return ItemPermissionBinding.bind(view)
    }

    override fun isSameAs(other: Item<*>): Boolean {
        return other is PermissionListItem &&
            other.permission.permission.requestCode == this.permission.permission.requestCode
    }
}
