/*
 * Builds a banner showing the no-internet message in a snackbar-style layout, with its text size,
 * colors and message all set once in the constructor.
 */
package com.cynerix.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cynerix.R

class NoInternetConnectionBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // View.inflate with a root attaches the layout and returns that root, so view is this
        // banner itself and the background set below colors the whole banner.
        val view = View.inflate(context, R.layout.mtrl_layout_snackbar_include, this)

        val textColor = ContextCompat.getColor(context, R.color.colorTextPrimaryDark)

        // The !! throws during construction if the inflated layout has no snackbar_text view.
        val messageView = view.findViewById<TextView>(R.id.snackbar_text)!!.apply {
            // Sized in sp, so the text scales with the user's font size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            setTextColor(textColor)
        }
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorError))

        messageView.setText(R.string.error_banner_no_internet_message)
    }
}
