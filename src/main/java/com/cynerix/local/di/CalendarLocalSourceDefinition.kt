/*
 * Builds the calendar local source from a calendar events DAO and an event mapper, both resolved
 * from the Koin scope.
 */
package com.cynerix.local.di

import com.cynerix.data.calendar.CalendarLocalSource
import com.cynerix.local.calendar.CalendarEventsDao
import com.cynerix.local.calendar.CalendarLocalSourceImpl
import com.cynerix.local.calendar.LocalCalendarEventMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CalendarLocalSourceDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): CalendarLocalSource {
        // Each scope.get throws if its type has no Koin definition, so the DAO and the mapper must
        // both be registered.
        return CalendarLocalSourceImpl(
            scope.get<CalendarEventsDao>(),
            scope.get<LocalCalendarEventMapper>()
        )
    }
}
