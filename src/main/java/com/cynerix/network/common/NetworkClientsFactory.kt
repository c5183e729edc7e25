/*
 * Builds the shared HTTP stack: an OkHttpClient with equal timeouts, interceptors for base URL,
 * auth, instance id and traffic inspection, and a token authenticator. It also builds a Retrofit
 * instance and one Moshi with custom adapters. Callers pass the built client and a Moshi to
 * getRetrofit, so every Retrofit request goes through the interceptors set up in getClient.
 */
package com.cynerix.network.common

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.cynerix.common.secure.SecureStringAdapter
import com.cynerix.data.logger.Logger
import com.cynerix.domain.integration.model.Integration
import com.cynerix.domain.user.SessionSource
import com.cynerix.local.cache.Cache
import com.cynerix.network.auth.AuthAPI
import com.cynerix.network.common.adapter.ZonedDateTimeAdapter
import com.cynerix.network.common.interceptor.AuthInterceptor
import com.cynerix.network.common.interceptor.BaseUrlInterceptor
import com.cynerix.network.common.interceptor.InstanceIdInterceptor
import com.cynerix.network.common.url.AppUrlProvider
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkClientsFactory {

    /**
     * Applied separately to connect, read and write, so a call can wait up to 40 seconds in each
     * phase.
     */
    private const val TIMEOUT_SEC = 40L

    /**
     * Created once on first access of the object and reused by every caller that reads it.
     */
    val moshi = createMoshi()

    fun getClient(
        sessionSource: SessionSource,
        apiDelegate: () -> AuthAPI,
        context: Context,
        integrationsCache: Cache<List<Integration>>,
        baseUrlInterceptor: BaseUrlInterceptor,
        networkLogger: Logger
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
            .addInterceptor(baseUrlInterceptor)
            .addNetworkInterceptor(createAuthInterceptor(sessionSource))
            .addNetworkInterceptor(createInstanceIdInterceptor(integrationsCache))
            .addNetworkInterceptor(createChuckerInterceptor(context))
            .authenticator(createAuthenticator(sessionSource, apiDelegate))
        return builder.build()
    }

    fun getRetrofit(client: OkHttpClient, moshi: Moshi): Retrofit {
        return Retrofit.Builder()
            .baseUrl(AppUrlProvider.BASE_URL_PLACEHOLDER)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client)
            .build()
    }

    private fun createLoggingInterceptor(networkLogger: Logger): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(msg: String) {
                networkLogger.i { msg }
            }
        })
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        return interceptor
    }

    private fun createAuthInterceptor(sessionSource: SessionSource): Interceptor {
        return AuthInterceptor(sessionSource)
    }

    private fun createChuckerInterceptor(context: Context): Interceptor {
        return ChuckerInterceptor.Builder(context).build()
    }

    private fun createInstanceIdInterceptor(cache: Cache<List<Integration>>): InstanceIdInterceptor {
        return InstanceIdInterceptor(cache)
    }

    private fun createAuthenticator(sessionSource: SessionSource, apiDelegate: () -> AuthAPI): Authenticator {
        return TokenAuthenticator(sessionSource, apiDelegate)
    }

    private fun createMoshi(): Moshi {
        return Moshi.Builder()
            .add(SecureStringAdapter())
            .add(ZonedDateTimeAdapter())
            .build()
    }
}
