/*
 * Relays content-change callbacks, which arrive on the main thread's Handler, into a Flow of Unit
 * events that are emitted on the app coroutine scope.
 */
package com.cynerix.local.onetalk

import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.AppCoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class OneTalkInfoChangedNotifier(
    private val appScope: AppCoroutineScope
) : ContentObserver(Handler(Looper.getMainLooper())) {

    /**
     * With no replay, an event emitted while nothing collects is lost.
     */
    private val _onChange: MutableSharedFlow<Unit> = MutableSharedFlow()

    val onChange: Flow<Unit>
        get() = _onChange

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        logger.d("onChange(selfChange: $selfChange)")
        // Emitting in a launched coroutine keeps the main-thread callback from suspending.
        appScope.launch { _onChange.emit(Unit) }
    }

    private val logger = Logger("OneTalkInfoChangedNotifier")
}
