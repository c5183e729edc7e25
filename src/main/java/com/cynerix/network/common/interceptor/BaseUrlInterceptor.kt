/*
 * Sends requests whose URL contains AppUrlProvider's placeholder to the scheme and host that
 * AppUrlProvider.baseUrl() returns at call time. Path and query of the original URL are kept, and
 * any URL without the placeholder goes through untouched.
 */
package com.cynerix.network.common.interceptor

import com.cynerix.network.common.url.AppUrlProvider
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor(private val appUrlProvider: AppUrlProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!shouldIntercept(chain.request().url)) {
            return chain.proceed(chain.request())
        }

        // The base URL is read on every matching request, so a changed base URL applies to the
        // next call.
        val newUrl = appUrlProvider.baseUrl().toHttpUrl()
        return chain.proceed(
            chain.request()
                .newBuilder()
                .url(updateUrl(newUrl, chain))
                .build()
        )
    }

    private fun shouldIntercept(url: HttpUrl): Boolean {
        // The match is case-sensitive and checks the whole URL string, not only the host.
        return url.toString().contains(
            other = AppUrlProvider.BASE_URL_PLACEHOLDER,
            ignoreCase = false
        )
    }

    /**
     * Only scheme and host are copied from the base URL, so /api/items?page=2 on the placeholder
     * host keeps its path and query on the new host.
     */
    private fun updateUrl(newUrl: HttpUrl, chain: Interceptor.Chain) =
        chain.request().url.newBuilder()
            .scheme(newUrl.scheme)
            .host(newUrl.host)
            .build()
}
