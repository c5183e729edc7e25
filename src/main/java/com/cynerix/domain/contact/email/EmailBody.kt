/*
 * Pairs e-mail body content with its content type; both may be null.
 */
package com.cynerix.domain.contact.email

data class EmailBody(
  val content: String?,
  val contentType: String?
)
