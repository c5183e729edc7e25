/*
 * Small Kotlin extensions used across the presentation layer: navigating from a menu item,
 * attaching click handlers to text ranges, mapping integration sources to icons, and checking
 * strings for null, empty or phone-number form.
 */
package com.cynerix.presentation.common.util

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import androidx.navigation.NavController
import com.cynerix.R
import com.cynerix.domain.common.model.IntegrationSource

/**
 * A null item gives false. The IllegalArgumentException that NavController raises for an unknown
 * or unreachable destination is also turned into false, so the caller can let default menu
 * handling run.
 */
fun MenuItem?.onNavDestinationSelectedAsAction(navController: NavController, args: Bundle? = null): Boolean {
    return this?.let {
        try {
            navController.navigate(it.itemId, args)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    } ?: false
}

fun SpannableString.clickableSpan(
    start: Int,
    end: Int,
    flags: Int,
    doOnClick: (View) -> Unit
) {
    // The span covers [start, end) and calls back with the view that was clicked; it only receives
    // clicks if the TextView uses a link movement method.
    setSpan(object : ClickableSpan() {

        override fun onClick(widget: View) {
            doOnClick(widget)
        }
    }, start, end, flags)
}

fun IntegrationSource?.drawableRes(): Int = when (this) {
    IntegrationSource.G_SUITE -> R.drawable.ic_google
    IntegrationSource.OFFICE_365 -> R.drawable.ic_office365
    IntegrationSource.SUGAR_CRM -> R.drawable.ic_sugarcrm
    IntegrationSource.SALESFORCE -> R.drawable.ic_salesforce
    IntegrationSource.MICROSOFT_DYNAMICS -> R.drawable.ic_ms_dynamics
    else -> 0
}

fun <T : CharSequence> T?.doIfNotNullOrEmpty(block: (T) -> Unit) {
    if (this.isNullOrEmpty()) return
    block(this)
}

/**
 * Returns the block's result for null or "", so null.ifNullOrEmpty { "n/a" } gives "n/a", while
 * "x" is returned unchanged.
 */
fun <T : CharSequence> T?.ifNullOrEmpty(block: () -> T): T = if (this.isNullOrEmpty()) {
    block()
} else {
    this
}

fun <T : CharSequence> T?.isPhoneNumber(): Boolean {
    this ?: return false
    // Only digits and '+' are accepted, anywhere in the string, so "+1555" passes and "555-1"
    // fails. An empty sequence passes because no character is checked.
    forEach { it ->
        if (!(it.isDigit() || it == '+')) {
            return false
        }
    }
    return true
}
