/*
 * Builds the email attachment file handler, rooting it at a directory path that Koin resolves from
 * the scope.
 */
package com.cynerix.local.di

import com.cynerix.domain.contact.email.EmailAttachment
import com.cynerix.local.file.EmailAttachmentsFileHandler
import com.cynerix.local.file.FileHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AttachmentsFileHandlerDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): FileHandler<EmailAttachment> {
        // Koin throws if no String is bound under this qualifier, so that binding must exist
        // first.
        val attachmentsDirectory: String = scope.get(qualifier = ATTACHMENTS_DIRECTORY)
        return EmailAttachmentsFileHandler(attachmentsDirectory)
    }
}
