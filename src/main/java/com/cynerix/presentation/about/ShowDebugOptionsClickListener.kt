/*
 * Click listener that opens the debug options screen through the given AboutFragment's navigation
 * controller, passing true.
 */
package com.cynerix.presentation.about

import android.view.View
import androidx.navigation.fragment.findNavController
import com.cynerix.NavGraphDirections

internal class ShowDebugOptionsClickListener(private val fragment: AboutFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().navigate(NavGraphDirections.actionShowDebugOptions(true))
    }
}
