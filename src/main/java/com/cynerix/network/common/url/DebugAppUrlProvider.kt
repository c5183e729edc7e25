package com.cynerix.network.common.url

import com.cynerix.local.datasource.SimpleDataSource
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Url provider in debug build.
 *
 * This class allow to choose base url to use by keeping this value in a storage.
 * By default return release base url.
 */
class DebugAppUrlProvider(private val simpleDataSource: SimpleDataSource) : AppUrlProvider {

    companion object {
        private const val KEY_BASE_URL = "base_url"
    }

    override fun baseUrl(): String {
        val url = simpleDataSource.getString(KEY_BASE_URL)
        // A null or empty stored value means no override was saved, so the release url is used.
        if (!url.isNullOrEmpty()) {
            return url
        }
        return "https://api.backend.example"
    }

    override fun updateBaseUrl(url: String) {
        // Parsed with OkHttp before storing, so this method never writes a string that OkHttp
        // cannot read as a url.
        if (url.toHttpUrlOrNull() == null) {
            throw IllegalArgumentException("invalid string ulr: $url")
        }
        simpleDataSource.putString(KEY_BASE_URL, url)
    }
}
