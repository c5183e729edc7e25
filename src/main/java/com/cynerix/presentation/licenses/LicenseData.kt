/*
 * Pairs a license title with its body text, compared by value.
 */
package com.cynerix.presentation.licenses

data class LicenseData(
    val title: String,
    val body: String
)
