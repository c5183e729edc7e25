package com.cynerix.data.contact

import com.cynerix.data.emaildetails.EmailDetailsLocalSource

internal class ClearEmailDetailsStep(private val repository: ContactRepositoryImpl) {
    /**
     * Clears the local email details store.
     *
     * See [EmailDetailsLocalSource.clear].
     */
    suspend operator fun invoke() {
        // Any exception thrown by clear propagates to the caller, since nothing here catches it.
        repository.emailDetailsLocalSource.clear()
    }
}
