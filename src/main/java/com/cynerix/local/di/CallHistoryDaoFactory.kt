/*
 * Koin definition that supplies the call history DAO from the database that getDb returns for the
 * scope.
 */
package com.cynerix.local.di

import com.cynerix.local.callhistory.CallHistoryDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CallHistoryDaoFactory : (Scope, DefinitionParameters) -> CallHistoryDao {
  override fun invoke(p1: Scope, p2: DefinitionParameters) = p1.getDb().callHistoryDao()
}
