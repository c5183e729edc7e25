package com.cynerix.presentation.permissions

/**
 * These are the two phases of the permissions screen; the view model moves from INTRO to LIST on
 * the first submit.
 */
enum class PermissionFragmentState {
    INTRO,
    LIST
}
