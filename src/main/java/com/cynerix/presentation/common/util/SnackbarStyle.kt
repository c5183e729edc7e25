/*
 * Pairs text and background color resources for each snackbar kind.
 */
package com.cynerix.presentation.common.util

import androidx.annotation.ColorRes
import com.cynerix.R

enum class SnackbarStyle(
        @ColorRes val textColor: Int,
        @ColorRes val backgroundColor: Int
) {
    /**
     * Each entry lists the text color first, then the background color.
     */
    SUCCESS(R.color.colorTextPrimaryLight, R.color.colorGreen),
    ERROR(R.color.colorTextPrimaryDark, R.color.colorError)
}
