/*
 * Koin definition that builds ServerErrorHandleHelper, resolving its session source, integrations
 * repository and context by type through named arguments.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.common.util.ServerErrorHandleHelper
import org.koin.core.definition.Definition

internal val ServerErrorHandleHelperDefinition: Definition<ServerErrorHandleHelper> = {
    ServerErrorHandleHelper(
        sessionSource = get(),
        integrationsRepository = get(),
        context = get()
    )
}
