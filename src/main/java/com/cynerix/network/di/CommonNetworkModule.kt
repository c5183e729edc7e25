/*
 * Koin module that wires the shared networking graph. A URL provider chosen by build type feeds
 * BaseUrlInterceptor, which is passed into the HTTP client from NetworkClientsFactory. That client
 * and the factory's Moshi instance then build Retrofit. Every binding except ServerErrorMapper is
 * a single, so all consumers share one client and one Retrofit.
 */
package com.cynerix.network.di

import com.cynerix.data.BuildConfig
import com.cynerix.data.logger.LogRepository
import com.cynerix.network.auth.AuthAPI
import com.cynerix.network.common.NetworkClientsFactory
import com.cynerix.network.common.NetworkStateProvider
import com.cynerix.network.common.interceptor.BaseUrlInterceptor
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.cynerix.network.common.url.AppUrlProvider
import com.cynerix.network.common.url.DebugAppUrlProvider
import com.cynerix.network.common.url.ReleaseAppUrlProvider
import org.koin.dsl.module

val commonNetworkModule =
    module {
        // Debug builds bind the URL provider that the Debug options screen can change; release
        // builds bind release URLs. BaseUrlInterceptor receives this instance through get().
        single<AppUrlProvider> {
            if (BuildConfig.DEBUG) DebugAppUrlProvider(simpleDataSource = get()) else ReleaseAppUrlProvider()
        }
        single {
            BaseUrlInterceptor(
                appUrlProvider = get(),
            )
        }
        single {
            NetworkClientsFactory.getClient(
                sessionSource = get(),
                apiDelegate = { get<AuthAPI>() },
                context = get(),
                integrationsCache = get(),
                baseUrlInterceptor = get(),
                networkLogger = get<LogRepository>().createLogger("NetworkLogger"),
            )
        }
        single { NetworkClientsFactory.moshi }
        single {
            // Both get() calls resolve the client and Moshi singles above, so Retrofit reuses
            // them.
            NetworkClientsFactory.getRetrofit(
                client = get(),
                moshi = get(),
            )
        }
        // A factory binding returns a new mapper for each injection.
        factory {
            ServerErrorMapper()
        }
        single {
            NetworkStateProvider(
                context = get(),
                appDispatchers = get(),
            )
        }
    }
