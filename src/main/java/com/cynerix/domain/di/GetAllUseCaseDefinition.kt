/*
 * Builds GetAllUseCase from four contact use cases plus the dispatchers, all resolved from the
 * Koin scope, which also resolves each nested use case's dependencies.
 */
package com.cynerix.domain.di

import com.cynerix.domain.common.dispatcher.AppDispatchers
import com.cynerix.domain.contact.all.GetAllUseCase
import com.cynerix.domain.contact.calendar.GetContactCalendarUseCase
import com.cynerix.domain.contact.crm.GetContactActivitiesUseCase
import com.cynerix.domain.contact.crm.GetCrmsUseCase
import com.cynerix.domain.contact.email.GetEmailsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The unnamed dispatchers argument compiles only while each earlier argument stays in its own
 * position, so keep the named ones above in this order.
 */
internal val getAllUseCaseDefinition: (Scope, DefinitionParameters) -> GetAllUseCase = { scope, _ ->
    GetAllUseCase(
        calendarUseCase = scope.get<GetContactCalendarUseCase>(),
        emailsUseCase = scope.get<GetEmailsUseCase>(),
        crmsUseCase = scope.get<GetCrmsUseCase>(),
        activitiesUseCase = scope.get<GetContactActivitiesUseCase>(),
        scope.get<AppDispatchers>()
    )
}
