package com.cynerix.data.contact

import com.cynerix.data.email.EmailLocalSource

internal class ClearEmailStep(private val repository: ContactRepositoryImpl) {
    /**
     * Clears the local email store.
     *
     * See [EmailLocalSource.clear].
     */
    suspend operator fun invoke() {
        // Any exception from clear reaches the caller, since nothing here catches it.
        repository.emailsLocalSource.clear()
    }
}
