/*
 * Provides the calendar events DAO by asking the database that getDb returns from the Koin scope.
 */
package com.cynerix.local.di

import com.cynerix.local.calendar.CalendarEventsDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CalendarEventsDaoDefinition {

    operator fun invoke(
        scope: Scope,
        @Suppress("unused") parametersHolder: DefinitionParameters
    ): CalendarEventsDao {
        return scope.getDb().calendarEventsDao()
    }
}
