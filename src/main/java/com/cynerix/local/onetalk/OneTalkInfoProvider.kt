/*
 * Keeps a flow of the user mdn, read from an external content provider. The flow is seeded by a
 * blocking query at construction and refreshed whenever the change notifier fires. Construction
 * starts collecting the notifier's events in the app scope. observeChanges refreshes the value and
 * registers the notifier for the provider URI, and stopObserving unregisters it. Each refresh
 * queries inside a coroutine and emits a UserMdn, which holds null when no row comes back.
 */
package com.cynerix.local.onetalk

import android.content.ContentResolver
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import com.cynerix.common.oneTalkApplicationId
import com.cynerix.common.oneTalkBaseProviderAuthority
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.local.onetalk.model.UserMdn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Works with OneTalk content providers to get information and synchronize with changes.
 *
 * Check [isOneTalkInstalled] first
 * to avoid unnecessary asking information from OneTalk.
 *
 * @param contentResolver used for working with content providers.
 * @param oneTalkInfoChangedNotifier [ContentObserver] implementation to catch OneTalk data changes.
 * @param appScope is used to launch coroutines for requesting actual information.
 */
class OneTalkInfoProvider(
    private val contentResolver: ContentResolver,
    private val packageManager: PackageManager,
    private val oneTalkInfoChangedNotifier: OneTalkInfoChangedNotifier,
    private val appScope: AppCoroutineScope
) {

    private val logger = Logger("OneTalkInfoProvider")

    /**
     * The seed query runs on the constructing thread; getUserMdn has no catch, so a query
     * exception propagates out of the constructor.
     */
    private var _mdnFlow: MutableStateFlow<UserMdn> = MutableStateFlow(getUserMdn())

    /**
     * Collectors get a value only when it differs by equals from the previous one.
     */
    val mdnFlow: Flow<UserMdn> = _mdnFlow
        .distinctUntilChanged { old, new -> old == new }

    /**
     * Every notifier event triggers updateMdn; this collection lasts as long as appScope.
     */
    init {
        oneTalkInfoChangedNotifier.onChange
            .onEach { updateMdn() }
            .launchIn(appScope)
    }

    fun observeChanges() {
        // Refreshing before registering picks up a change made while no observer was registered.
        updateMdn()
        try {
            // Passing false for descendants means only changes reported for this exact URI notify
            // the observer.
            contentResolver.registerContentObserver(
                Uri.parse(PROVIDER_URI),
                false,
                oneTalkInfoChangedNotifier
            )
        } catch (e: SecurityException) {
            logger.e("SecurityException: ${e.message}")
            updateMdn()
        }
    }

    fun stopObserving() {
        contentResolver.unregisterContentObserver(oneTalkInfoChangedNotifier)
    }

    /**
     * Check for package with [oneTalkApplicationId].
     */
    fun isOneTalkInstalled(): Boolean {
        return try {
            // A missing package throws NameNotFoundException, and every exception here maps to
            // false.
            packageManager.getPackageInfo(oneTalkApplicationId(), 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Get current information about [UserMdn].
     */
    private fun getUserMdn(): UserMdn {
        var cursor: Cursor? = null

        try {
            cursor = contentResolver.query(
                Uri.parse(PROVIDER_URI),
                null,
                null,
                null,
                null
            )

            // parseCursor accepts a null cursor; exceptions from query reach the caller, which for
            // updateMdn is the launched coroutine.
            return cursor.parseCursor()
        } finally {
            cursor?.close()
        }
    }

    private fun updateMdn() {
        appScope.launch {
            logger.d("> updateMdn() in appScope")
            _mdnFlow.emit(getUserMdn())
            logger.d("< updateMdn() in appScope")
        }
    }

    private fun Cursor?.parseCursor(): UserMdn {
        var mdn: String? = null

        // Only the first row is read; a null or empty cursor yields UserMdn(null).
        if (this != null && this.moveToFirst()) {
            val index = this.getColumnIndex(COLUMN_MDN)
            // A missing column gives index -1, and getString then throws.
            mdn = this.getString(index)
        }

        logger.d("retrieving from cursor MDN - $mdn")
        return UserMdn(mdn)
    }

    companion object {
        private const val COLUMN_MDN = "mdn"
        private val PROVIDER_URI = "content://${oneTalkBaseProviderAuthority()}.userMdnProvider"
    }
}
