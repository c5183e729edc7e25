/*
 * Clears lead details by calling the repository's lead local source.
 */
package com.cynerix.data.crmdetails

internal class ClearLeadDetailsStep(
    private val repository: CrmDetailsRepositoryImpl,
) {

    suspend fun run() {
        repository.leadLocalSource.clearLeadDetails()
    }
}
