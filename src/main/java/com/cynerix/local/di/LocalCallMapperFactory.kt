/*
 * Koin definition that creates a new LocalCallMapper on each call, ignoring scope and parameters.
 */
package com.cynerix.local.di

import com.cynerix.local.callhistory.LocalCallMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalCallMapperFactory : (Scope, DefinitionParameters) -> LocalCallMapper  {
  override fun invoke(p1: Scope, p2: DefinitionParameters) = LocalCallMapper()
}
