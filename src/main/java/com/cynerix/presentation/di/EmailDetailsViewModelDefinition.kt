package com.cynerix.presentation.di

import com.cynerix.domain.contact.email.GetEmailAttachmentFileUseCase
import com.cynerix.domain.contact.email.GetEmailDetailsUseCase
import com.cynerix.presentation.contactdetails.emaildetails.EmailDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Parameters are positional: index 0 is the id, index 1 the contactId. Both are strings, so swapping
 * them at the call site still compiles.
 */
val EmailDetailsViewModelDefinition = { scope: Scope, parameters: DefinitionParameters ->
    val id = parameters.elementAt<String>(0, String::class)
    val contactId = parameters.elementAt<String>(1, String::class)
    val getEmailDetailsUseCase = scope.get<GetEmailDetailsUseCase>()
    val getAttachmentFileUseCase = scope.get<GetEmailAttachmentFileUseCase>()

    EmailDetailsViewModel(
        id = id,
        contactId = contactId,
        getEmailDetailsUseCase = getEmailDetailsUseCase,
        getFileUseCase = getAttachmentFileUseCase,
    )
}
