/*
 * Koin definition that builds ContactLocalSourceImpl from the contacts DAO,
 * LocalContactWithDetailsMapper, an Android Context and a Moshi instance, each resolved from the
 * scope. Resolution fails if any of the four is missing, and definition parameters are ignored.
 */
package com.cynerix.local.di

import android.content.Context
import com.cynerix.data.contact.ContactLocalSource
import com.cynerix.local.contact.ContactLocalSourceImpl
import com.cynerix.local.contact.ContactsDao
import com.cynerix.local.contact.LocalContactWithDetailsMapper
import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactLocalSourceFactory : (Scope, DefinitionParameters) -> ContactLocalSource {
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ): ContactLocalSource = ContactLocalSourceImpl(
    p1.get<ContactsDao>(),
    p1.get<LocalContactWithDetailsMapper>(),
    p1.get<Context>(),
    p1.get<Moshi>(),
  )
}
