package com.cynerix.presentation.common

/**
 * The contacts-sync error banner; Visible keeps the cause of the failed sync.
 */
sealed class SyncContactsErrorBannerState {
    object Hidden : SyncContactsErrorBannerState()
    data class Visible(val cause: Throwable) : SyncContactsErrorBannerState()
}
