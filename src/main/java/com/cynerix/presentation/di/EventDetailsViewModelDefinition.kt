/*
 * Builds an EventDetailsViewModel, which needs neither scope dependencies nor parameters.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.contactdetails.eventdetails.EventDetailsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val EventDetailsViewModelDefinition = { _: Scope, _: DefinitionParameters ->
    EventDetailsViewModel()
}
