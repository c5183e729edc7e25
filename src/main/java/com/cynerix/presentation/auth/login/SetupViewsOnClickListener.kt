/*
 * Opens the debug options destination with a false argument when the view it is set on is clicked;
 * LoginFragment attaches it to the app version text.
 */
package com.cynerix.presentation.auth.login

import android.view.View
import androidx.navigation.fragment.findNavController
import com.cynerix.NavGraphDirections

internal class SetupViewsOnClickListener(private val fragment: LoginFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.findNavController().navigate(NavGraphDirections.actionShowDebugOptions(false))
    }
}
