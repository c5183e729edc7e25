package com.cynerix.presentation.di

import com.cynerix.domain.contact.email.GetEmailAttachmentFileUseCase
import com.cynerix.domain.contact.email.GetEmailDetailsUseCase
import com.cynerix.presentation.contactdetails.emaildetails.EmailDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Parameters are positional: index 0 is the id, index 1 the type. Both are strings, so swapping
 * them at the call site still compiles.
 */
val EmailDetailsViewModelDefinition = { scope: Scope, parameters: DefinitionParameters ->
    val id = parameters.elementAt<String>(0)
    val type = parameters.elementAt<String>(1)
    val getEmailDetailsUseCase = scope.get<GetEmailDetailsUseCase>()
    val getAttachmentFileUseCase = scope.get<GetEmailAttachmentFileUseCase>()

    EmailDetailsViewModel(
        id = id,
        type = type,
        getEmailDetailsUseCase = getEmailDetailsUseCase,
        getEmailAttachmentFileUseCase = getAttachmentFileUseCase,
    )
}
