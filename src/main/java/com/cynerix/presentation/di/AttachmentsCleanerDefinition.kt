/*
 * Builds an AttachmentsCleaner from the scope and ignores definition parameters.
 */
package com.cynerix.presentation.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.local.di.ATTACHMENTS_DIRECTORY
import com.cynerix.presentation.contactdetails.emaildetails.AttachmentsCleaner
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The directory is the String registered under the ATTACHMENTS_DIRECTORY qualifier. Without the
 * qualifier, Koin would look up an unqualified String instead.
 */
val AttachmentsCleanerDefinition = { scope: Scope, _: DefinitionParameters ->
    AttachmentsCleaner(
        directory = scope.get<String>(qualifier = ATTACHMENTS_DIRECTORY),
        appDispatchers = scope.get<AppDispatchers>(),
    )
}
