/*
 * View helpers for showing snackbars, hiding the soft keyboard and opening a URL, with
 * setupSnackbar feeding event-wrapped string resource ids into showSnackbar.
 */
package com.cynerix.presentation.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.cynerix.presentation.common.Event

fun View.setupSnackbar(
    lifecycleOwner: LifecycleOwner,
    snackbarEvent: LiveData<Event<Int>>,
    timeLength: Int
) {
    // The Int in each event is used as a string resource id, and the snackbar is skipped when
    // contentIfNotHandled yields null.
    snackbarEvent.observe(lifecycleOwner, Observer { event ->
        event.contentIfNotHandled?.let {
            showSnackbar(context.getString(it), timeLength)
        }
    })
}

fun View.showSnackbar(
    snackbarText: String,
    timeLength: Int
) {
    Snackbar.make(this, snackbarText, timeLength).run {
        show()
    }
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // This flag lets startActivity work even when the view's context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
