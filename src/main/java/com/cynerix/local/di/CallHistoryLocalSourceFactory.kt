/*
 * Koin definition that builds a CallHistoryLocalSourceImpl from the call history DAO, the contacts
 * DAO and LocalCallMapper, all resolved from the same scope. Resolution fails unless all three are
 * registered, and definition parameters are ignored.
 */
package com.cynerix.local.di

import com.cynerix.data.callhistory.CallHistoryLocalSource
import com.cynerix.local.callhistory.CallHistoryDao
import com.cynerix.local.callhistory.CallHistoryLocalSourceImpl
import com.cynerix.local.callhistory.LocalCallMapper
import com.cynerix.local.contact.ContactsDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CallHistoryLocalSourceFactory :
  (Scope, DefinitionParameters) -> CallHistoryLocalSource {
  override fun invoke(p1: Scope, p2: DefinitionParameters): CallHistoryLocalSource = CallHistoryLocalSourceImpl(
    p1.get<CallHistoryDao>(),
    p1.get<ContactsDao>(),
    p1.get<LocalCallMapper>(),
  )
}
