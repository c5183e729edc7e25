/*
 * Suspends while clearing opportunity details through the repository's opportunity local source.
 */
package com.cynerix.data.crmdetails

internal class ClearOpportunityDetailsStep(
    private val repository: CrmDetailsRepositoryImpl,
) {

    suspend fun run() {
        repository.opportunityLocalSource.clearOpportunityDetails()
    }
}
