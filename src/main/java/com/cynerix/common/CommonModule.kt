/*
 * Registers a Koin factory that returns the application's own coroutine scope wherever an
 * AppCoroutineScope is injected.
 */
package com.cynerix.common

import com.cynerix.SidecarApp
import com.cynerix.domain.common.AppCoroutineScope
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

val commonModule: Module = module {

    factory<AppCoroutineScope> {
        (androidApplication() as SidecarApp).applicationScope
    }
}
