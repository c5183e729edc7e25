/*
 * Koin definition that builds IntegrationItemDataMapper, resolving its single constructor argument
 * by type.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.integrations.IntegrationItemDataMapper
import org.koin.core.definition.Definition

internal val IntegrationItemDataMapperDefinition: Definition<IntegrationItemDataMapper> = {
    IntegrationItemDataMapper(get())
}
