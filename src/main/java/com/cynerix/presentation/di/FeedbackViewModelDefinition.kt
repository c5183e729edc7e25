/*
 * Koin definition that builds a FeedbackViewModel, resolving its simple data source and call
 * history repository from the scope; passed parameters are ignored.
 */
package com.cynerix.presentation.di

import com.cynerix.presentation.feedback.FeedbackViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FeedbackViewModelDefinition : (Scope, DefinitionParameters) -> FeedbackViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedbackViewModel = FeedbackViewModel(
        simpleDataSource = scope.get(),
        callHistoryRepository = scope.get(),
    )
}
