package com.cynerix.data.contact

internal class ClearIntermediateContactsStep(private val repository: ContactRepositoryImpl) {
    /**
     * Clears intermediate contacts from the local store.
     *
     * See [ContactLocalSource.clearIntermediateContacts].
     */
    suspend operator fun invoke() {
        // Any exception from clearIntermediateContacts reaches the caller; nothing here catches
        // it.
        repository.localSource.clearIntermediateContacts()
    }
}
