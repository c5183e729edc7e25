package com.cynerix.local.emaildetails

/**
 * Recipients keep their TO or CC type here, so mapFrom can split them back into two lists.
 */
data class LocalEmailWithAttachments(
    val email: LocalEmailDetails,
    val attachments: List<LocalEmailAttachment>,
    val recipients: List<LocalEmailRecipient>
)
