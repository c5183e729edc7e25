@file:JvmName("SidePanelLayoutKt")

package com.cynerix.presentation.sidepandel

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.cynerix.presentation.common.util.hideKeyboard

/**
 * Implements core [SidePanelLayout] interactions for the top level fragment of a drawer layout.
 *
 * 1. Handles toolbar click requiring cast of the activity to [SidePanelLayout.Container].
 */
fun Fragment.setupSidePanelLayout(toolbar: Toolbar) {
    // Throws if the fragment is detached or the host activity does not implement
    // SidePanelLayout.Container.
    val activity = requireActivity() as SidePanelLayout.Container

    toolbar.setNavigationOnClickListener {
        // The keyboard is hidden first so it does not stay over the opened drawer.
        activity.drawerLayout.hideKeyboard()
        activity.drawerLayout.open()
    }
}
