/*
 * Koin definition that creates a new LocalContactWithDetailsMapper on each call; it needs nothing
 * from scope or parameters.
 */
package com.cynerix.local.di

import com.cynerix.local.contact.LocalContactWithDetailsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalContactWithDetailsMapperFactory :
  (Scope, DefinitionParameters) -> LocalContactWithDetailsMapper {
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ) = LocalContactWithDetailsMapper()
}
