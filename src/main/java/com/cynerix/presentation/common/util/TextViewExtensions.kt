/*
 * TextView helpers that set start or end compound drawables and detect taps on the end drawable.
 * The touch helper reads the end drawable's bounds, so it works with drawables set by
 * setDrawableEnd.
 */
package com.cynerix.presentation.common.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Sets the start drawable and clears the top, end and bottom slots.
 */
fun TextView.setDrawableStart(@DrawableRes drawableRes: Int) =
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)

// Replaces only the end drawable; 0 removes it
fun TextView.setDrawableEnd(@DrawableRes drawableRes: Int) {
    // Relative order is start, top, end, bottom, so index 2 is the end slot.
    val drawables = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawables[0],
            drawables[1],
            if (drawableRes != 0) ContextCompat.getDrawable(context, drawableRes) else null,
            drawables[3])
}

@SuppressLint("ClickableViewAccessibility")
fun TextView.setOnEndDrawableClickListener(onClickListener: View.OnClickListener) {
    setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Without an end drawable the touch is not consumed and the view handles it normally.
            val drawable = compoundDrawablesRelative[2] ?: return false
            val drawableWidth = drawable.bounds.width()
            // The hit zone runs from the right edge back by the drawable width; for width 300 and
            // a 48 px drawable, x of 252 or more counts.
            val rightDrawableStart = width - drawableWidth
            // Every event in the zone is consumed, but the click fires only on ACTION_UP.
            return if (event.x >= rightDrawableStart) {
                if (event.action == MotionEvent.ACTION_UP) {
                    onClickListener.onClick(view)
                }
                return true
            } else {
                false
            }
        }
    })
}
