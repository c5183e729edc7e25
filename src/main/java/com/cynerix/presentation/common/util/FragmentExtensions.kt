/*
 * Fragment helpers that start other screens: the system settings page for this app, an external
 * viewer for a URL, and a drawable lookup against the fragment's context.
 */
package com.cynerix.presentation.common.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * With a request code the result comes back to this fragment's onActivityResult; without one, the
 * screen is simply started.
 */
fun Fragment.startAppSettingsScreen(requestCode: Int? = null) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", requireContext().packageName, null)
    }
    if (requestCode != null)
        startActivityForResult(intent, requestCode)
    else
        startActivity(intent)
}

fun Fragment.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
        // The NEW_TASK flag opens the viewer in its own task. An unparseable URL or a missing
        // handler is not caught here.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    requireActivity().startActivity(intent)
}

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.getDrawable(@DrawableRes redId: Int) = ContextCompat.getDrawable(requireContext(), redId)
