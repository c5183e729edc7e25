/*
 * Koin scope helpers: a qualifier tied to ContactDetailsViewModel, and lookups that open or reuse
 * a scope by id.
 */
package com.cynerix.common

import com.cynerix.presentation.contactdetails.ContactDetailsViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

fun contactDetailsScope() = TypeQualifier(ContactDetailsViewModel::class)

/**
 * Reuses the scope already open for this id and qualifier, so calls with the same id resolve T
 * from one scope.
 */
inline fun <reified T> Scope.getScoped(qualifier: Qualifier, id: String): T =
    this.getKoin().getOrCreateScope(id, qualifier).get()

fun Scope.getScope(qualifier: Qualifier, id: String): Scope =
    this.getKoin().getOrCreateScope(id, qualifier)
