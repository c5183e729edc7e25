/*
 * Pairs a recipient's email address with an optional display name.
 */
package com.cynerix.domain.contact.email

data class EmailRecipient(
    val emailAddress: String,
    val name: String?,
)
