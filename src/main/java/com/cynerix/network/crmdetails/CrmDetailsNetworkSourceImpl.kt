/*
 * Fetches lead, case and opportunity details by id from CrmDetailsApi and turns each response body
 * into a domain model through the matching mapper. All three methods run the same loop: send the
 * request and map the body on success. Otherwise they convert the response into a network error
 * and resend at once if isRetryCode accepts its code and the per-call counter is still below
 * MAX_REQUEST_RETRY_COUNT, or else log the error and throw what defaultErrorHandler builds from
 * it. The logger, moshi and server error mapper go to BaseNetworkSource, whose log, moshi,
 * isRetryCode and defaultErrorHandler the methods use.
 */
package com.cynerix.network.crmdetails

import com.cynerix.data.crmdetails.CrmDetailsNetworkSource
import com.cynerix.data.logger.LogRepository
import com.cynerix.domain.crmdetails.model.CaseDetails
import com.cynerix.domain.crmdetails.model.LeadDetails
import com.cynerix.domain.crmdetails.model.OpportunityDetails
import com.cynerix.network.BaseNetworkSource
import com.cynerix.network.common.mapper.ServerErrorMapper
import com.cynerix.network.common.toNetworkError
import com.cynerix.network.crmdetails.cases.RemoteCaseDetailsMapper
import com.cynerix.network.crmdetails.lead.RemoteLeadDetailsMapper
import com.cynerix.network.crmdetails.opportunity.RemoteOpportunitiesDetailsMapper
import com.squareup.moshi.Moshi

class CrmDetailsNetworkSourceImpl(
    logRepository: LogRepository,
    private val crmDetailsApi: CrmDetailsApi,
    private val leadDetailsMapper: RemoteLeadDetailsMapper,
    private val caseDetailsMapper: RemoteCaseDetailsMapper,
    private val opportunitiesDetailsMapper: RemoteOpportunitiesDetailsMapper,
    serverErrorMapper: ServerErrorMapper,
    moshi: Moshi
) : BaseNetworkSource(logRepository.createLogger("CrmDetailsNetworkSourceImpl"), moshi, serverErrorMapper), CrmDetailsNetworkSource {

    override suspend fun getLeadDetails(id: String): LeadDetails {
        // The counter is local to each call, so concurrent requests never share or use up each
        // other's retry allowance.
        var requestCounter = 0
        while (true) {
            log.debug { "getLeadDetails" }
            // Each pass sends a fresh request with no delay between attempts.
            val response = crmDetailsApi.getLeadDetails(id)
            if (response.isSuccessful) {
                val responseBody = response.body()
                log.debug { "getLeadDetails success: response = $responseBody" }
                // A successful response with a null body throws NullPointerException here, before
                // the mapper runs, and is not retried.
                return leadDetailsMapper.mapFrom(responseBody!!)
            }
            val error = response.toNetworkError(moshi)
            // Retryable errors are retried while this call's request counter allows it
            if (isRetryCode(error.code) && requestCounter++ < MAX_REQUEST_RETRY_COUNT) {
                // The counter is read before the increment and is touched only for retry codes. At
                // 0 the test passes and the counter becomes 1, so the next retryable error throws.
                continue
            }
            log.error { "getLeadDetails network error: $error" }
            // defaultErrorHandler returns the exception to throw, so the loop ends only by
            // returning a mapped body or by throwing.
            throw defaultErrorHandler(error)
        }
    }

    override suspend fun getCaseDetails(id: String): CaseDetails {
        var requestCounter = 0
        while (true) {
            log.debug { "getCaseDetails" }
            val response = crmDetailsApi.getCaseDetails(id)
            if (response.isSuccessful) {
                val responseBody = response.body()
                log.debug { "getCaseDetails success: response = $responseBody" }
                return caseDetailsMapper.mapFrom(responseBody!!)
            }
            val error = response.toNetworkError(moshi)
            // Same rule as getLeadDetails: the counter moves only on retry codes, and any other
            // code throws on its first occurrence.
            if (isRetryCode(error.code) && requestCounter++ < MAX_REQUEST_RETRY_COUNT) {
                continue
            }
            log.error { "getCaseDetails network error: $error" }
            throw defaultErrorHandler(error)
        }
    }

    override suspend fun getOpportunityDetails(id: String): OpportunityDetails {
        var requestCounter = 0
        while (true) {
            log.debug { "getOpportunityDetails" }
            val response = crmDetailsApi.getOpportunityDetails(id)
            if (response.isSuccessful) {
                val responseBody = response.body()
                log.debug { "getOpportunityDetails success: response = $responseBody" }
                return opportunitiesDetailsMapper.mapFrom(responseBody!!)
            }
            val error = response.toNetworkError(moshi)
            if (isRetryCode(error.code) && requestCounter++ < MAX_REQUEST_RETRY_COUNT) {
                continue
            }
            log.error { "getOpportunityDetails network error: $error" }
            throw defaultErrorHandler(error)
        }
    }
}
