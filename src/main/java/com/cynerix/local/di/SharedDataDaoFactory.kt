/*
 * Koin definition that supplies SharedDataDao from the database that getDb returns for the scope.
 */
package com.cynerix.local.di

import com.cynerix.local.onetalk.SharedDataDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SharedDataDaoFactory : (Scope, DefinitionParameters) -> SharedDataDao {
  override fun invoke(p1: Scope, p2: DefinitionParameters) = p1.getDb().sharedDataDao()
}
