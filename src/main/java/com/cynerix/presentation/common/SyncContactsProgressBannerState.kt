package com.cynerix.presentation.common

/**
 * The contacts-sync progress banner: Dismissed is kept until the sync leaves Loading.
 */
sealed class SyncContactsProgressBannerState {
    object Hidden : SyncContactsProgressBannerState()
    object Visible : SyncContactsProgressBannerState()
    object Dismissed : SyncContactsProgressBannerState()
}
