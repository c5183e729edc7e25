package com.cynerix.local.emaildetails

data class LocalEmailRecipient(
    val emailAddress: String,
    val name: String?,
    val parentId: String,
    val type: RecipientType
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy. It
     * defaults to 0.
     */
    var id = 0L
}
