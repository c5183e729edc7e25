/*
 * Builds a NotificationFactory from the Android Context in the scope. Parameters are ignored, and
 * the explicit function type fixes the result type.
 */
package com.cynerix.presentation.di

import android.content.Context
import com.cynerix.presentation.notifications.NotificationFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val NotificationFactoryDefinition: (Scope, DefinitionParameters) -> NotificationFactory = { scope, _ ->
    val context = scope.get<Context>()
    NotificationFactory(context)
}
