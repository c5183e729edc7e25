/*
 * Email body text and its content type, embedded as columns in the email row.
 */
package com.cynerix.local.emaildetails

data class LocalEmailBody(
        val content: String?,
        val contentType: String?
)
