/*
 * Loads an image into an ImageView through Glide, showing one drawable both while loading and on
 * failure.
 */
package com.cynerix.presentation.common.util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.cynerix.common.GlideApp

fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int) {
    GlideApp
        .with(context)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .into(this)
}
