/*
 * NavController helpers that navigate only when the current destination defines the requested
 * action.
 */
package com.cynerix.presentation.common.util

import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.navigateSafe(directions: NavDirections) {
    // With no current destination, or no matching action, the call does nothing and does not
    // throw.
    currentDestination
            ?.getAction(directions.actionId)
            ?.run {
                navigate(directions)
            }
}

/**
 * Yields true after navigating and null when skipped; it never returns false.
 */
fun NavController.navigateSafeWithResult(directions: NavDirections): Boolean? = currentDestination
        ?.getAction(directions.actionId)
        ?.let {
            navigate(directions)
            true
        }
