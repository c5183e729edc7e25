/*
 * Binds SyncManagerImpl as an eager singleton, so session tracking starts when the app starts.
 */
package com.cynerix.sync

import com.cynerix.domain.sync.SyncManager
import org.koin.dsl.module

val syncModule = module {
    single<SyncManager>(createdAtStart = true) { SyncManagerImpl(get(), get(), get()) }
}
