package com.cynerix.presentation.di

import com.cynerix.common.contactDetailsScope
import com.cynerix.presentation.contactdetails.calendar.CalendarViewModel
import org.koin.core.definition.Definition

// The use case comes from the contact-details scope of the given contact.
internal val CalendarViewModelDefinition: Definition<CalendarViewModel> = { (contactId: String) ->
    CalendarViewModel(
        getCalendarUseCase = getKoin().getOrCreateScope(contactId, contactDetailsScope()).get()
    )
}
