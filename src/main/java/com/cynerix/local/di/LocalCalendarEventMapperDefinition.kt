/*
 * Creates a new calendar event mapper that needs no dependencies; the scope and the parameters are
 * never read.
 */
package com.cynerix.local.di

import com.cynerix.local.calendar.LocalCalendarEventMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalCalendarEventMapperDefinition {

    operator fun invoke(
        @Suppress("unused") scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): LocalCalendarEventMapper {
        return LocalCalendarEventMapper()
    }
}
