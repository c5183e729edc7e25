/*
 * Room DAO that rebuilds the contacts, email, phone and search tables together and reads contacts
 * with their details through several queries. replace runs as one transaction: it first empties
 * all four tables through clear, then inserts each contact with its emails, phones and a set of
 * search rows. search joins those search rows back to contacts, so a contact is found by it only
 * if it has rows in the search table, which replace writes. The observe methods return Flows that
 * Room re-emits after writes to the queried tables.
 */
package com.cynerix.local.contact

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.cynerix.domain.contact.contact.PhoneNumber
import com.cynerix.local.contact.model.ContactSearchEntity
import com.cynerix.local.contact.model.ContactWithDetails
import com.cynerix.local.contact.model.LocalContact
import com.cynerix.local.contact.model.LocalEmailAddress
import com.cynerix.local.contact.model.LocalPhoneNumber

import kotlinx.coroutines.flow.Flow

@Dao
abstract class ContactsDao {

    @Transaction
    open suspend fun replace(contacts: List<ContactWithDetails>) {
        // Everything is deleted first, so contacts missing from the list are gone afterwards;
        // because the method is one transaction, a failure part way leaves the old data in place.
        clear()
        contacts.forEach { contactWithDetails ->
            // One search row per email/phone pair, at least one per contact
            val numberOfRows = maxOf(
                contactWithDetails.emailAddresses?.size ?: 0,
                contactWithDetails.phoneNumbers?.size ?: 0,
                1
            )
            // With IGNORE on conflict, a row whose key already exists is skipped instead of
            // failing the whole replace.
            saveContactWithDetails(
                contactWithDetails.contact,
                contactWithDetails.emailAddresses.orEmpty(),
                contactWithDetails.phoneNumbers.orEmpty(),
                searchEntity = List(numberOfRows) { index ->
                    val emailAddress = contactWithDetails.emailAddresses?.getOrNull(index)
                    // Emails and phones are paired by index: with 2 emails and 3 phones, three
                    // rows are built, and the third has a phone number but null email fields.
                    val phoneNumber = contactWithDetails.phoneNumbers?.getOrNull(index)
                    // Each row repeats the contact's name fields, so a name match hits every row
                    // of the contact, and DISTINCT in search folds them back into one result.
                    ContactSearchEntity(
                        contactWithDetails.contact.id,
                        contactWithDetails.contact.displayName,
                        contactWithDetails.contact.firstName,
                        contactWithDetails.contact.lastName,
                        contactWithDetails.contact.middleName,
                        phoneNumber?.number,
                        emailAddress?.displayName,
                        emailAddress?.formattedType
                    )
                }
            )
        }
    }

    /**
     * Detail and search rows are deleted before the contacts. clear has no transaction of its own;
     * when called from replace it runs inside that transaction.
     */
    suspend fun clear() {
        clearEmailAddresses()
        clearPhoneNumbers()
        clearSearchTable()
        clearContacts()
    }

    /**
     * The text is matched as a substring of the search columns. DISTINCT is needed because several
     * search rows of one contact may match. LIMIT and OFFSET apply after de-duplication, so they
     * page over contacts.
     */
    @Transaction
    @Query(
        """
        SELECT DISTINCT contacts.* FROM contacts JOIN contacts_search_table as contacts_search ON contacts_search.contactId == contacts.id 
            WHERE contacts_search.displayName LIKE '%' || :text || '%'
                OR contacts_search.firstName LIKE '%' || :text || '%'
                OR contacts_search.lastName LIKE '%' || :text || '%'
                OR contacts_search.middleName LIKE '%' || :text || '%'
                OR contacts_search.number LIKE '%' || :text || '%'
                OR contacts_search.displayEmail LIKE '%' || :text || '%'
                OR contacts_search.formattedEmail LIKE '%' || :text || '%'
        ORDER BY contacts.displayName ASC LIMIT :limit OFFSET :offset
        """
    )
    /**
     * An empty text turns each pattern into '%%', which matches any non-null column, so it pages
     * over all contacts with a search row; % and _ inside text act as LIKE wildcards.
     */
    abstract suspend fun search(text: String, limit: Int, offset: Int): List<ContactWithDetails>

    /**
     * Same query as findAllContacts.
     */
    @Transaction
    @Query("SELECT * FROM contacts")
    abstract suspend fun getContacts(): List<ContactWithDetails>

    /**
     * There is no ORDER BY, so the query does not fix which contacts fall within the limit.
     */
    @Transaction
    @Query("SELECT * FROM contacts LIMIT :limit")
    abstract suspend fun getAll(limit: Int): List<ContactWithDetails>

    @Transaction
    @Query("SELECT * FROM contacts")
    abstract suspend fun findAllContacts(): List<ContactWithDetails>

    @Query("SELECT * FROM email_addresses WHERE contactId = :contactId")
    abstract suspend fun findEmailAddressesByContactId(contactId: String): List<LocalEmailAddress>

    @Transaction
    @Query(
        "SELECT DISTINCT c.*" +
                " FROM contacts AS c INNER JOIN phone_numbers AS p ON c.id = p.contactId" +
                " WHERE p.comparableNumber = :comparableNumber"
    )
    /**
     * Matches the stored comparableNumber exactly, so the caller must pass a number already in
     * that comparable form; DISTINCT turns a contact with several matching phone rows into one
     * result.
     */
    abstract suspend fun findContacts(comparableNumber: String): List<ContactWithDetails>

    /**
     * Room inserts each argument into its own entity table in a single call.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun saveContactWithDetails(contact: LocalContact, emails: List<LocalEmailAddress>, phoneNumber: List<LocalPhoneNumber>, searchEntity: List<ContactSearchEntity>)

    @Query("DELETE FROM contacts")
    abstract suspend fun clearContacts()

    @Query("DELETE FROM contacts WHERE service = :serviceId")
    abstract suspend fun deleteByService(serviceId: String)

    @Query("DELETE FROM phone_numbers")
    abstract suspend fun clearPhoneNumbers()

    @Query("DELETE FROM email_addresses")
    abstract suspend fun clearEmailAddresses()

    @Query("DELETE FROM contacts_search_table")
    abstract suspend fun clearSearchTable()

    /**
     * Emits null when no contact has this id.
     */
    @Transaction
    @Query("SELECT * FROM contacts WHERE id = :contactId")
    abstract fun observeContact(contactId: String): Flow<ContactWithDetails?>

    /**
     * Reads phone_numbers rows straight into the domain PhoneNumber type, not LocalPhoneNumber.
     */
    @Query("SELECT * FROM phone_numbers")
    abstract fun observePhoneNumbers(): Flow<List<PhoneNumber>>

    /**
     * Observers can treat each emission of the count as a signal that the contacts table was
     * written to.
     */
    @Query("SELECT COUNT(id) FROM contacts")
    abstract fun observeContactsChanges(): Flow<Int>
}
