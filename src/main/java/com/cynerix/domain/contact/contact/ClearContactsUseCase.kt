/*
 * Deletes stored contacts through the contact repository, either all of them or only those tied to
 * one service id. The sealed parameter type selects which repository call runs.
 */
package com.cynerix.domain.contact.contact

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.contact.ContactRepository

class ClearContactsUseCase(
    private val contactsRepository: ContactRepository,
    appDispatchers: AppDispatchers,
) : CoroutineUseCase<ClearContactsUseCase.Params, Unit>(appDispatchers) {
    override suspend fun invokeLogic(param: Params) {
        // The when needs no else branch because Params is sealed, so adding a subclass forces a
        // new branch here.
        when (param) {
            Params.All -> contactsRepository.clearContacts()
            is Params.ByService -> contactsRepository.deleteContactsByService(param.serviceId)
        }
    }

    sealed class Params() {
        object All : Params()
        data class ByService(val serviceId: String) : Params()
    }
}
