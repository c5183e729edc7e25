/*
 * Merges four nullable inputs into the single banner the main activity shows, as a four-argument
 * function object that a combining operator can call.
 */
package com.cynerix.presentation.main

import com.cynerix.network.common.NetworkState
import com.cynerix.presentation.common.SyncContactsErrorBannerState
import com.cynerix.presentation.common.SyncContactsProgressBannerState

internal object BannerCombiner : Function4<Boolean?,NetworkState?, SyncContactsProgressBannerState?, SyncContactsErrorBannerState?, MainActivity.Banner> {
    override fun invoke(
        isSomethingConnecting: Boolean?,
        networkState: NetworkState?,
        progressBannerState: SyncContactsProgressBannerState?,
        errorBannerState: SyncContactsErrorBannerState?
    ): MainActivity.Banner {
        val connecting = isSomethingConnecting ?: false
        // No internet outranks sync progress, which outranks a sync error.
        return if(networkState == NetworkState.DISCONNECTED) MainActivity.Banner.NoInternet
        else if(progressBannerState == SyncContactsProgressBannerState.Visible) MainActivity.Banner.ContactsSyncProgress
        else when(errorBannerState) {
            is SyncContactsErrorBannerState.Visible -> MainActivity.Banner.ContactsSyncError(errorBannerState.cause)
            else -> MainActivity.Banner.None
        }
    }
}
