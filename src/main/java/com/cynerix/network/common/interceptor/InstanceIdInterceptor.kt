/*
 * Adds an instanceId query parameter for each logged-in integration to requests whose URL contains
 * one of the listed endpoint paths. Integrations come from a cache that is read on every call.
 * Requests to other endpoints, or made while the cache is empty, go out unchanged.
 */
package com.cynerix.network.common.interceptor

import com.cynerix.data.logger.Logger
import com.cynerix.domain.integration.model.Integration
import com.cynerix.local.cache.Cache
import okhttp3.Interceptor
import okhttp3.Response

class InstanceIdInterceptor(
    private val cache: Cache<List<Integration>>
): Interceptor {

    private val log = Logger("InstanceIdInterceptor")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val integrations = cache.get().orEmpty()

        val requestUrlToCompareWith = request.url.toString()
        // This is a case-insensitive substring test on the full URL. Entries that end in a slash,
        // such as leads/, match only deeper paths like leads/123.
        val isInstanceIdRequired = addForEndpoints.any { endpoint ->
            requestUrlToCompareWith.contains(endpoint, true)
        }

        if (!isInstanceIdRequired) {
            return chain.proceed(request)
        }

        // An empty cache means no ids can be attached, so the request is sent without them.
        if (integrations.isEmpty()) {
            log.w("Cache is empty, instanceId is not added")
            return chain.proceed(request)
        }

        // Integrations that are not logged in or have a null ceInstanceId are dropped. If none
        // remain, the request is rebuilt with the same URL.
        val instanceIds = integrations
            .filter { it.login }
            .mapNotNull { it.ceInstanceId }

        val newUrl = request.url.newBuilder().apply {
            // Each id becomes its own repeated parameter, after any existing query: ids 4 and 9
            // give instanceId=4&instanceId=9.
            instanceIds.forEach {
                addQueryParameter(INSTANCE_ID_QUERY_PARAM, it.toString())
            }
        }.build()

        val newRequest = request.newBuilder()
            .url(newUrl)
            .build()

        return chain.proceed(newRequest)
    }

    companion object {
        private const val INSTANCE_ID_QUERY_PARAM = "instanceId"

        private val addForEndpoints = setOf(
            "cemanager/api/v1/ce/emails",
            "cemanager/api/v1/ce/calendar/events",
            "cemanager/api/v1/ce/crmObjects",
            "cemanager/api/v1/ce/leads/",
            "cemanager/api/v1/ce/opportunities/",
            "cemanager/api/v1/ce/cases/",
            "cemanager/api/v1/ce/contacts",
            "cemanager/api/v1/ce/crm/contacts/activities"
        )
    }
}
