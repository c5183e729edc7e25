/*
 * Tags a stored recipient as either a TO or a CC address.
 */
package com.cynerix.local.emaildetails

enum class RecipientType(val value: String) {
    CC("cc"), TO("to");
}
