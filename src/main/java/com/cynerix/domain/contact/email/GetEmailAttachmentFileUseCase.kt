/*
 * Wraps ContactRepository.getAttachmentFile as a CoroutineUseCase, passing the dispatchers to the
 * base class.
 */
package com.cynerix.domain.contact.email

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.common.usecase.CoroutineUseCase
import com.cynerix.domain.contact.ContactRepository

class GetEmailAttachmentFileUseCase(
    dispatchers: AppDispatchers,
    private val repository: ContactRepository
) : CoroutineUseCase<EmailAttachment, String?>(dispatchers) {

    override suspend fun invokeLogic(param: EmailAttachment): String? {
        // The repository's nullable result is returned unchanged, with no mapping or fallback
        // here.
        return repository.getAttachmentFile(param)
    }
}
