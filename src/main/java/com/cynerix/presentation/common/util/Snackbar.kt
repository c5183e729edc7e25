/*
 * Builds and shows full-width Material snackbars with a dismiss action. Fragment and View helpers
 * format the text, bold for titles, and pass it with a SnackbarStyle to one shared private
 * builder. That builder sets the text and background colors and the text sizes. The Fragment
 * variants call requireView, so they must run while the fragment has a view.
 */
package com.cynerix.presentation.common.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.cynerix.R

fun Fragment.showErrorSnackbar(title: String, msg: String) {
    // Only the title carries the bold span; the message follows on its own line in plain weight.
    val titleSpannable = SpannableStringBuilder()
            .append(title, StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            .append('\n')
            .append(msg)
    showCustomSnackbar(requireView(), titleSpannable, SnackbarStyle.ERROR)
}

fun Fragment.showSuccessSnackbar(msg: String) {
    requireView().showSuccessSnackbar(msg)
}

fun Fragment.showErrorSnackbar(@StringRes msgId: Int) {
    val title = SpannableStringBuilder()
            .append(getString(msgId), StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    showCustomSnackbar(requireView(), title, SnackbarStyle.ERROR)
}

fun View.showSuccessSnackbar(msg: String) {
    val title = SpannableStringBuilder()
            .append(msg, StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    showCustomSnackbar(this, title, SnackbarStyle.SUCCESS)
}

/**
 * Defaults to LENGTH_LONG; no caller here overrides it.
 */
private fun showCustomSnackbar(view: View, content: CharSequence, style: SnackbarStyle, length: Int = Snackbar.LENGTH_LONG) {
    val ctx = view.context
    val snackbar = Snackbar.make(view, content, length)

    // The same resolved color is used for both the message and the action label.
    with(ContextCompat.getColor(ctx, style.textColor)) {
        snackbar.setTextColor(this)
        snackbar.setActionTextColor(this)
    }

    // The !! throws if the snackbar layout lacks the expected text view id.
    with(snackbar.view.findViewById<TextView>(R.id.snackbar_text)!!) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }

    with(snackbar.view.findViewById<TextView>(R.id.snackbar_action)!!) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

    // Stretches the snackbar across the parent instead of its default width.
    snackbar.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    // The ⨉ action only dismisses the snackbar.
    snackbar.setAction("⨉") {
        snackbar.dismiss()
    }
    snackbar.view.setBackgroundColor(ContextCompat.getColor(ctx, style.backgroundColor))
    snackbar.show()
}
