package com.cynerix.data.contact

internal class ClearAllContactsStep(private val repository: ContactRepositoryImpl) {
    /**
     * Clears all contacts from the local store.
     *
     * See [ContactLocalSource.clearAllContacts].
     */
    suspend operator fun invoke() {
        // Any exception from clearAllContacts reaches the caller; nothing here catches it.
        repository.localSource.clearAllContacts()
    }
}
