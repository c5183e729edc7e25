/*
 * Closed set of actions: start login (with a fromSplash flag), start sync, refresh.
 */
package com.cynerix.presentation.main

sealed class MainAction {
    data class StartLogin(val fromSplash: Boolean) : MainAction()
    object StartSync : MainAction()
    object Refresh : MainAction()
}
