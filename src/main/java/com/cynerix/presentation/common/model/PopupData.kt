/*
 * Holds the title and message of a popup.
 */
package com.cynerix.presentation.common.model

data class PopupData(
    val title: String,
    val message: String
)
