/*
 * Bundles the text, logo id and background image id for a loading button.
 */
package com.cynerix.presentation.common.widget.button

data class LoadingButtonOptions(
    val text: String,
    val logoId: Int,
    val bgImageId: Int,
)
