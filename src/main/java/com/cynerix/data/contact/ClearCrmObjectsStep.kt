package com.cynerix.data.contact

import com.cynerix.data.crm.CrmObjectLocalSource

internal class ClearCrmObjectsStep(private val repository: ContactRepositoryImpl) {
    /**
     * Clears the local CRM object store.
     *
     * See [CrmObjectLocalSource.clear].
     */
    suspend operator fun invoke() {
        // Any exception from clear reaches the caller, since nothing here catches it.
        repository.crmObjectsLocalSource.clear()
    }
}
