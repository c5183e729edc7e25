package com.cynerix.network.common.url

/**
 * Url provider in release build
 *
 * Only return release base url
 * Updating base url in release build will throw an exception
 */
class ReleaseAppUrlProvider : AppUrlProvider {

    override fun baseUrl(): String = "https://api.backend.example"

    /**
     * Every call throws, whatever the url; this is a RuntimeException, not
     * IllegalArgumentException.
     */
    override fun updateBaseUrl(url: String) {
        throw RuntimeException("can't update base url in release build")
    }
}
