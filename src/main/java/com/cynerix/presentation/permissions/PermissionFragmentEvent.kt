/*
 * These are one-shot commands from the permissions view model to its fragment: request
 * permissions, or finish.
 */
package com.cynerix.presentation.permissions

enum class PermissionFragmentEvent {
    REQUEST_PERMISSIONS,
    FINISH
}
