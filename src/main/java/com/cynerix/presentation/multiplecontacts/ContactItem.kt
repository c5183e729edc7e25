/*
 * Renders one Contact as a Groupie list row bound through ItemContactBinding, showing the photo
 * (with a profile placeholder), the service icon, the name, an organization line and the email
 * addresses. Rows are matched to each other by contact id when the list is diffed.
 */
package com.cynerix.presentation.multiplecontacts

import android.view.View
import androidx.core.view.isVisible
import com.cynerix.R
import com.cynerix.data.logger.Logger
import com.cynerix.databinding.ItemContactBinding
import com.cynerix.domain.contact.contact.Contact
import com.cynerix.presentation.common.util.drawableRes
import com.cynerix.presentation.common.util.loadImage
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class ContactItem(val contact: Contact) : BindableItem<ItemContactBinding>() {

    private val log = Logger("ContactItem")

    override fun bind(viewBinding: ItemContactBinding, position: Int) {
        viewBinding.contactImage.loadImage(contact.photo, R.drawable.ic_profile)
        viewBinding.contactService.setImageResource(contact.service.drawableRes())
        viewBinding.contactName.text = contact.displayName

        // "name, title" when both are present, otherwise whichever one is set
        val organization = when {
            !contact.organizationName.isNullOrEmpty() && !contact.organizationTitle.isNullOrEmpty() ->
                "${contact.organizationName}, ${contact.organizationTitle}"
            !contact.organizationName.isNullOrEmpty() -> contact.organizationName
            !contact.organizationTitle.isNullOrEmpty() -> contact.organizationTitle
            else -> null
        }
        // The line is hidden when neither field is set; for example, name "Acme" with an empty
        // title shows just "Acme".
        viewBinding.contactPosition.isVisible = organization != null
        viewBinding.contactPosition.text = organization

        // Each address is followed by a line break, so the text ends with a trailing newline; a
        // null list gives an empty string.
        val emails = buildString {
            contact.emailAddresses?.forEach { appendLine(it.displayName) }
        }
        viewBinding.contactEmail.text = emails
    }

    override fun initializeViewBinding(view: View) = ItemContactBinding.bind(view)

    /**
     * Only the id is compared, so on a refresh Groupie's diff keeps the existing row for a contact
     * whose id is unchanged, even if its other fields differ.
     */
    override fun isSameAs(other: Item<*>): Boolean =
        if (other !is ContactItem) false else other.contact.id == contact.id

    override fun getLayout() = R.layout.item_contact

}
