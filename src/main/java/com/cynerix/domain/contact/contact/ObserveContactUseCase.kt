package com.cynerix.domain.contact.contact

import com.cynerix.common.secure.SecureString
import com.cynerix.domain.contact.ContactRepository
import kotlinx.coroutines.flow.Flow

/**
 * A use case for watching changes in a contact record associated with a specific MDN number.
 *
 * @see [ContactRepository]
 */
class ObserveContactUseCase(val repository: ContactRepository) {
    /**
     * Starts watching changes in the contact record that is associated with the given MDN number.
     *
     * @param mdn the MDN number to start watching changes.
     * @return a `Flow` object containing [Contact] records.
     */
    fun observe(mdn: SecureString): Flow<Contact?> = repository.observeContact(mdn)
}
