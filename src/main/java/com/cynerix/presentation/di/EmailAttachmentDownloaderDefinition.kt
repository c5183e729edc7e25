/*
 * Builds an EmailAttachmentDownloader from the Android Context and the SessionSource in the scope.
 * Both must be registered there, or the lookup fails.
 */
package com.cynerix.presentation.di

import android.content.Context
import com.cynerix.domain.user.SessionSource
import com.cynerix.presentation.contactdetails.emaildetails.EmailAttachmentDownloader
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val EmailAttachmentDownloaderDefinition = { scope: Scope, _: DefinitionParameters ->
    EmailAttachmentDownloader(
        context = scope.get<Context>(),
        sessionSource = scope.get<SessionSource>(),
    )
}
