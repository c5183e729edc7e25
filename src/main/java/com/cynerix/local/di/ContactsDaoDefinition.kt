/*
 * Gives Koin a ContactsDao by fetching the database through the scope's getDb extension and asking
 * it for the DAO; params are unused.
 */
package com.cynerix.local.di

import com.cynerix.local.contact.ContactsDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactsDaoDefinition : Function2<Scope, DefinitionParameters, ContactsDao> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ContactsDao {
        val db = scope.getDb()
        return db.contactsDao()
    }
}
