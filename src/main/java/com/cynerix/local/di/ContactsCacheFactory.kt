/*
 * Koin definition returning a new, empty Cache of ContactsCacheEntry each time it is invoked;
 * sharing depends on its registration.
 */
package com.cynerix.local.di

import com.cynerix.domain.contact.contact.ContactsCacheEntry
import com.cynerix.local.cache.Cache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactsCacheFactory : (Scope, DefinitionParameters) -> Cache<ContactsCacheEntry> {
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ) = Cache<ContactsCacheEntry>()
}
