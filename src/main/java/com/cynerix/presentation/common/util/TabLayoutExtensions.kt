/*
 * Registers a TabLayout listener that forwards only tab selections to a lambda.
 */
package com.cynerix.presentation.common.util

import com.google.android.material.tabs.TabLayout

inline fun TabLayout.doOnTabSelected(
        crossinline onTabSelected: (TabLayout.Tab) -> Unit
) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            onTabSelected.invoke(tab)
        }

        // Reselecting the current tab or leaving a tab does not trigger the callback.
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    })
}
