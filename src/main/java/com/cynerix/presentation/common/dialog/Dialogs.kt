/*
 * Extension helpers that build a SimpleAlertDialog and show it on a FragmentManager. Fragment
 * versions use the child fragment manager, so the fragment becomes the dialog's parent and
 * receives its clicks. Activity versions use the support fragment manager, so clicks go to the
 * activity. The string-resource overloads resolve their texts and take the remaining defaults of
 * the String overloads.
 */
package com.cynerix.presentation.common.dialog

import android.os.Bundle

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.cynerix.R

/**
 * The positive label defaults to the OK string resource, so callers get a confirm button without
 * naming one.
 */
fun Fragment.showDialog(
    title: String,
    message: String,
    cancelable: Boolean = false,
    positiveButtonText: String? = getString(R.string.text_ok),
    negativeButtonText: String? = null,
    tag: String = "",
    params: Bundle = Bundle.EMPTY,
): SimpleAlertDialog {
    return childFragmentManager.showDialog(
        title = title,
        message = message,
        cancelable = cancelable,
        positiveButtonText = positiveButtonText,
        negativeButtonText = negativeButtonText,
        tag = tag,
        params = params
    )
}

fun FragmentActivity.showDialog(
    title: String,
    message: String,
    cancelable: Boolean = false,
    positiveButtonText: String? = getString(R.string.text_ok),
    negativeButtonText: String? = null,
    tag: String = "",
    params: Bundle = Bundle.EMPTY,
): SimpleAlertDialog {
    return supportFragmentManager.showDialog(
        title = title,
        message = message,
        cancelable = cancelable,
        positiveButtonText = positiveButtonText,
        negativeButtonText = negativeButtonText,
        tag = tag,
        params = params
    )
}

/**
 * Unlike the Fragment and activity wrappers, this overload defaults the positive text to null.
 */
fun FragmentManager.showDialog(
    title: String,
    message: String,
    cancelable: Boolean = false,
    positiveButtonText: String? = null,
    negativeButtonText: String? = null,
    tag: String = "",
    params: Bundle = Bundle.EMPTY,
): SimpleAlertDialog {
    val createdTag = tag
    val dialog = SimpleAlertDialog.create(
        tag = createdTag,
        title = title,
        message = message,
        cancelable = cancelable,
        positiveButtonText = positiveButtonText,
        negativeButtonText = negativeButtonText,
        params = params
    )
    // The same tag names the fragment transaction and is stored in the arguments, so the click
    // callback reports the tag the dialog was shown with.
    dialog.show(this, createdTag)
    return dialog
}

/**
 * Resolves both resources with the fragment's context and leaves cancelable false, the OK positive
 * button and no negative button.
 */
fun Fragment.showDialog(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    tag: String = "",
): SimpleAlertDialog {
    val title = getString(titleRes)
    val message = getString(messageRes)
    return showDialog(
        title = title,
        message = message,
        tag = tag
    )
}

fun FragmentActivity.showDialog(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    tag: String = "",
): SimpleAlertDialog {
    val title = getString(titleRes)
    val message = getString(messageRes)
    return showDialog(
        title = title,
        message = message,
        tag = tag
    )
}
