/*
 * Clears case details by calling the repository's case local source.
 */
package com.cynerix.data.crmdetails

internal class ClearCaseDetailsStep(
    private val repository: CrmDetailsRepositoryImpl,
) {

    suspend fun run() {
        repository.caseLocalSource.clearCaseDetails()
    }
}
