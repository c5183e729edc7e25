package com.cynerix.network.common.url

/**
 * Implementations decide whether the base url can change at runtime; the release one rejects every
 * update.
 */
interface AppUrlProvider {

    /**
     * Return server base url if custom base url enabled
     * Return release base url otherwise
     */
    fun baseUrl(): String

    /**
     * Update base url
     *
     * @param url non-empty but it must be a valid url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun updateBaseUrl(url: String)

    companion object {
        const val BASE_URL_PLACEHOLDER = "http://placeholder.com"
    }
}
