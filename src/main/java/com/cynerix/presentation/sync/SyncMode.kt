/*
 * Sync modes. SyncFragmentArgs defaults to STARTUP.
 */
package com.cynerix.presentation.sync

enum class SyncMode {
    STARTUP,
    REFRESH,
    AFTER_LOGIN
}
