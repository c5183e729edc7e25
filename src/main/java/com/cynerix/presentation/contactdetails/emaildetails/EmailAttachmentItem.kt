/*
 * A Groupie list row for one email attachment, wrapped in a LoadingModel so it can show a progress
 * indicator while work is pending. Tapping the row or the download button passes the attachment to
 * the matching callback. When diffing, rows are matched by attachment id. If only the loading flag
 * changed, a payload is emitted and the partial bind refreshes just the indicator instead of
 * rebinding text and listeners.
 */
package com.cynerix.presentation.contactdetails.emaildetails

import android.view.View
import com.cynerix.R
import com.cynerix.databinding.ItemAttachmentBinding
import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.presentation.common.model.LoadingModel
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class EmailAttachmentItem(
    val attachment: LoadingModel<EmailAttachment>,
    private val onItemClick: (EmailAttachment) -> Unit,
    private val onDownloadClick: (EmailAttachment) -> Unit
) : BindableItem<ItemAttachmentBinding>() {

    override fun getLayout(): Int = R.layout.item_attachment

    override fun bind(viewBinding: ItemAttachmentBinding, position: Int) {
        viewBinding.root.setOnClickListener {
            onItemClick(attachment.data)
        }
        viewBinding.attachmentDownloadButton.setOnClickListener {
            onDownloadClick(attachment.data)
        }

        viewBinding.attachmentName.text = attachment.data.name
        // Shows the text after the last dot, e.g. "report.pdf" gives "pdf"; a name without a dot
        // shows the whole name, and a null name stays null.
        viewBinding.attachmentFileType.text = attachment.data.name?.substringAfterLast('.')

        bindLoader(viewBinding)
    }

    /**
     * A non-empty payload list means the change was only to the loading flag (see
     * getChangePayload), so only the indicator is updated.
     */
    override fun bind(viewBinding: ItemAttachmentBinding, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            bind(viewBinding, position)
        } else {
            bindLoader(viewBinding)
        }
    }

    override fun initializeViewBinding(view: View): ItemAttachmentBinding {
        return ItemAttachmentBinding.bind(view)
    }

    override fun isSameAs(other: Item<*>): Boolean {
        if (other !is EmailAttachmentItem) return false
        // Identity is the attachment id alone, so a row whose loading state or content changes is
        // still treated as the same row and updated in place.
        return attachment.data.id == other.attachment.data.id
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        if (other !is EmailAttachmentItem) return false
        return attachment == other.attachment
    }

    override fun getChangePayload(newItem: Item<*>): Any? {
        if (newItem !is EmailAttachmentItem) return null

        if (attachment.isLoading != newItem.attachment.isLoading &&
            attachment.data == newItem.attachment.data
        ) {
            // The payload's content does not matter; any non-null object makes the adapter use the
            // payload overload of bind.
            return Any()
        }

        return null
    }

    private fun bindLoader(viewBinding: ItemAttachmentBinding) {
        viewBinding.attachmentProgressIndicator.visibility =
            if (attachment.isLoading) View.VISIBLE else View.GONE
    }
}
