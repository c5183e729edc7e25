package com.cynerix.network.di

import com.cynerix.data.logger.LogRepository
import com.cynerix.network.auth.AuthAPI
import com.cynerix.network.common.NetworkClientsFactory
import com.cynerix.network.common.NetworkStateProvider
import com.cynerix.network.common.interceptor.BaseUrlInterceptor
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.cynerix.network.common.url.AppUrlProvider
import com.cynerix.network.common.url.ReleaseAppUrlProvider
import org.koin.dsl.module

val commonNetworkModule =
    module {
        // Binds the interface to release URLs; BaseUrlInterceptor receives this instance through
        // get().
        single<AppUrlProvider> {
            ReleaseAppUrlProvider()
        }
        single {
            BaseUrlInterceptor(
                appUrlProvider = get(),
            )
        }
        single {
            // AuthAPI is passed as a lambda, so Koin resolves it only when the client calls it,
            // not while this client is being built.
            NetworkClientsFactory.getClient(
                sessionSource = get(),
                authApiInstance = { get<AuthAPI>() },
                context = get(),
                cache = get(),
                baseUrlInterceptor = get(),
                networkLogger = get<LogRepository>().createLogger("NetworkLogger"),
            )
        }
        single { NetworkClientsFactory.getMoshi() }
        single {
            NetworkClientsFactory.getRetrofit(
                okHttpClient = get(),
                moshi = get(),
            )
        }
        // Unlike the singles here, a factory creates a new ServerErrorMapper for every injection.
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
