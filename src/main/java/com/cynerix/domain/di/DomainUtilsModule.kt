/*
 * Registers domain helpers in a Koin module: factory entries build a new instance on every
 * request, while single entries are built once and shared.
 */
package com.cynerix.domain.di

import com.cynerix.domain.auth.utils.AuthValidator
import com.cynerix.domain.common.AppCoroutineScope
import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.eventbus.AppEventBus
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.local.SimNumberDataSource
import com.cynerix.local.common.PhoneNumberProvider
import org.koin.dsl.module

val domainUtilsModule = module {
    factory { AuthValidator() }

    single { AppDispatchers() }

    factory { PhoneNumberFormatter() }

    // The AppCoroutineScope is resolved from the Koin graph when this single is first created.
    single { AppEventBus(get<AppCoroutineScope>()) }

    factory { PhoneNumberProvider(get<SimNumberDataSource>()) }
}
