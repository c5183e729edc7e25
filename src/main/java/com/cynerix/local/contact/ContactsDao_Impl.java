/*
 * Stores and reads contacts in SQLite through Room, along with each contact's email addresses,
 * phone numbers and search rows, which live in four tables. The constructor builds one insert
 * adapter per table and one reusable delete statement per clear or delete operation. Suspend
 * methods hand a Callable to CoroutinesRoom.execute, and the observe methods hand one to
 * CoroutinesRoom.createFlow, which reruns it whenever a listed table changes. Every read that
 * returns ContactWithDetails follows the same steps: scan the contact rows once to collect ids,
 * fill the email and phone lists for those ids with the two private batch helpers, rewind, then
 * scan again to build the results. The service column passes through one
 * IntegrationSourceConverter both when a row is written and when it is read.
 */
package com.cynerix.local.contact;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cynerix.domain.common.model.IntegrationSource;
import com.cynerix.domain.contact.contact.PhoneNumber;
import com.cynerix.local.common.IntegrationSourceConverter;
import com.cynerix.local.contact.model.ContactSearchEntity;
import com.cynerix.local.contact.model.ContactWithDetails;
import com.cynerix.local.contact.model.LocalContact;
import com.cynerix.local.contact.model.LocalEmailAddress;
import com.cynerix.local.contact.model.LocalPhoneNumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

/**
 * Each suspend method takes a Continuation and returns Object. The Object is either the result or
 * a suspension marker from CoroutinesRoom or RoomDatabaseKt, so callers always reach these methods
 * through the ContactsDao suspend signatures.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactsDao_Impl extends ContactsDao {
  // Every adapter, shared statement, query and transaction in this class runs against this
  // database. The constructor binds the adapters and statements to it once.
  private final RoomDatabase __db;

  // Upserts whole contact rows using the fourteen columns listed in its query. The id is a
  // caller-supplied string, so saving a contact whose id already exists replaces that row.
  private final EntityInsertionAdapter<LocalContact> __insertionAdapterOfLocalContact;

  // Upserts rows of email_addresses. A zero id lets the database choose the key, as the nullif in
  // its query shows.
  private final EntityInsertionAdapter<LocalEmailAddress> __insertionAdapterOfLocalEmailAddress;

  // Upserts rows of phone_numbers, handling a zero id in the same way as the email adapter.
  private final EntityInsertionAdapter<LocalPhoneNumber> __insertionAdapterOfLocalPhoneNumber;

  // Upserts rows of contacts_search_table, which the search query joins back to contacts by
  // contactId.
  private final EntityInsertionAdapter<ContactSearchEntity> __insertionAdapterOfContactSearchEntity;

  // A single compiled DELETE reused across calls. Each acquire must be matched by a release in a
  // finally block, or the next caller cannot reuse the statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByService;

  // Reused DELETE that empties the contacts table only. The other three tables have their own
  // clear statements.
  private final SharedSQLiteStatement __preparedStmtOfClearContacts;

  // Reused DELETE that empties email_addresses.
  private final SharedSQLiteStatement __preparedStmtOfClearEmailAddresses;

  // Reused DELETE that empties phone_numbers.
  private final SharedSQLiteStatement __preparedStmtOfClearPhoneNumbers;

  // Reused DELETE that empties contacts_search_table.
  private final SharedSQLiteStatement __preparedStmtOfClearSearchTable;

  // One converter instance serves both the service binding in the contact adapter and every
  // toSource call on read, so writes and reads use the same mapping.
  private final IntegrationSourceConverter __integrationSourceConverter = new IntegrationSourceConverter();

  // Only builds the adapters and statements; no SQL runs here. Each adapter and statement compiles
  // its query the first time it is acquired.
  public ContactsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalContact = new EntityInsertionAdapter<LocalContact>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, a new row that conflicts with an existing one on a unique key, such as
        // the id, deletes the old row and inserts the new one instead of failing the insert.
        return "INSERT OR REPLACE INTO `contacts` (`id`,`addressCity`,`addressRegion`,`addressStreetAddress`,`birthdayDate`,`displayName`,`firstName`,`lastName`,`middleName`,`organizationName`,`organizationTitle`,`photo`,`service`,`contactPage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The placeholder indices 1 to 14 follow the column order of the query above. Adding or
      // reordering a column means changing the column list and these indices together.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalContact entity) {
        // Every String field is nullable here. A null field is bound as SQL NULL rather than
        // passed to bindString.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getAddressCity() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAddressCity());
        }
        if (entity.getAddressRegion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAddressRegion());
        }
        if (entity.getAddressStreetAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAddressStreetAddress());
        }
        if (entity.getBirthdayDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBirthdayDate());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDisplayName());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLastName());
        }
        if (entity.getMiddleName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMiddleName());
        }
        if (entity.getOrganizationName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getOrganizationName());
        }
        if (entity.getOrganizationTitle() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getOrganizationTitle());
        }
        if (entity.getPhoto() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPhoto());
        }
        // The service value is turned into a string by the converter before binding. Whatever
        // string the converter returns is stored, and a null result is stored as NULL.
        final String _tmp = __integrationSourceConverter.fromSource(entity.getService());
        if (_tmp == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp);
        }
        if (entity.getContactPage() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getContactPage());
        }
      }
    };
    this.__insertionAdapterOfLocalEmailAddress = new EntityInsertionAdapter<LocalEmailAddress>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. SQLite then assigns the key itself when id is
        // an integer primary key, while any nonzero id targets that exact row for replacement.
        return "INSERT OR REPLACE INTO `email_addresses` (`id`,`displayName`,`formattedType`,`contactId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalEmailAddress entity) {
        // The id is a primitive, so it is bound without a null check. The value 0 is the one the
        // query's nullif treats as unset.
        statement.bindLong(1, entity.getId());
        if (entity.getDisplayName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDisplayName());
        }
        if (entity.getFormattedType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFormattedType());
        }
        // An email row with a null contactId is stored with NULL in that column. Lookups by
        // contactId compare with = or IN, so they never return such a row.
        if (entity.getContactId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getContactId());
        }
      }
    };
    this.__insertionAdapterOfLocalPhoneNumber = new EntityInsertionAdapter<LocalPhoneNumber>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Uses the same nullif(?, 0) id handling as email_addresses, across seven columns.
        return "INSERT OR REPLACE INTO `phone_numbers` (`id`,`number`,`comparableNumber`,`formattedType`,`displayNumber`,`canonicalForm`,`contactId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalPhoneNumber entity) {
        // Binds the primitive id first. For example, an id of 0 becomes NULL in the query, and an
        // id of 12 replaces row 12 if it exists.
        statement.bindLong(1, entity.getId());
        if (entity.getNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNumber());
        }
        if (entity.getComparableNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getComparableNumber());
        }
        if (entity.getFormattedType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFormattedType());
        }
        if (entity.getDisplayNumber() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDisplayNumber());
        }
        if (entity.getCanonicalForm() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCanonicalForm());
        }
        // The contactId is what links this number to its contact, both in findContacts' join and
        // in the phone relation helper.
        if (entity.getContactId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getContactId());
        }
      }
    };
    this.__insertionAdapterOfContactSearchEntity = new EntityInsertionAdapter<ContactSearchEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The search table takes one row per searchable combination of names, number and email.
        // The id again passes through nullif so that 0 means a new row.
        return "INSERT OR REPLACE INTO `contacts_search_table` (`id`,`contactId`,`displayName`,`firstName`,`lastName`,`middleName`,`number`,`displayEmail`,`formattedEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContactSearchEntity entity) {
        // Placeholders 2 to 9 follow the column list. contactId at index 2 is the join key that
        // search uses.
        statement.bindLong(1, entity.getId());
        if (entity.getContactId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContactId());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDisplayName());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        if (entity.getMiddleName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMiddleName());
        }
        if (entity.getNumber() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getNumber());
        }
        if (entity.getDisplayEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDisplayEmail());
        }
        if (entity.getFormattedEmail() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFormattedEmail());
        }
      }
    };
    // Deletes the contact rows for one service value, and touches no other table.
    this.__preparedStmtOfDeleteByService = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The ? is filled per call in deleteByService, because this compiled statement is shared
        // between calls.
        final String _query = "DELETE FROM contacts WHERE service = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearContacts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no parameters, so acquire can hand back the compiled statement with nothing to bind.
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
    this.__preparedStmtOfClearEmailAddresses = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears email_addresses in one statement, with no filtering.
        final String _query = "DELETE FROM email_addresses";
        return _query;
      }
    };
    this.__preparedStmtOfClearPhoneNumbers = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears phone_numbers in one statement, with no filtering.
        final String _query = "DELETE FROM phone_numbers";
        return _query;
      }
    };
    this.__preparedStmtOfClearSearchTable = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears the search rows that search joins on. Unless this runs too, clearing contacts
        // alone leaves search rows that simply find no matching contact.
        final String _query = "DELETE FROM contacts_search_table";
        return _query;
      }
    };
  }

  // Writes one contact and its three child lists as a single unit. The true flag marks the block
  // as transactional for CoroutinesRoom, and the explicit begin/end pair makes the four inserts
  // commit or roll back together.
  @Override
  public Object saveContactWithDetails(final LocalContact contact, final List<LocalEmailAddress> emails,
      final List<LocalPhoneNumber> phoneNumber, final List<ContactSearchEntity> searchEntity,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts the contact first, then the emails, phones and search rows. An empty list
          // inserts nothing and does not fail.
          __insertionAdapterOfLocalContact.insert(contact);
          __insertionAdapterOfLocalEmailAddress.insert(emails);
          __insertionAdapterOfLocalPhoneNumber.insert(phoneNumber);
          __insertionAdapterOfContactSearchEntity.insert(searchEntity);
          // This line is reached only if all four inserts returned normally. If any insert throws,
          // it is skipped and endTransaction rolls everything back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure alike. Without it the transaction would stay open on
          // this connection.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Runs the base class's replace inside a suspending transaction started by withTransaction.
  // Everything that method does through this database therefore commits or rolls back as one unit.
  @Override
  public Object replace(final List<ContactWithDetails> contacts,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(final Continuation<? super Unit> __cont) {
        // Calls ContactsDao's own replace rather than this override. Calling this.replace here
        // would recurse, opening a new transaction on every call.
        return ContactsDao_Impl.super.replace(contacts, __cont);
      }
    }, continuation);
  }

  // Deletes all contacts for one service and returns when the delete has committed.
  @Override
  public Object deleteByService(final String serviceId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction begins, and released
        // only after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByService.acquire();
        int _argIndex = 1;
        // A null serviceId binds NULL. Because service = NULL is never true in SQL, nothing is
        // deleted in that case.
        if (serviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, serviceId);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows. The count is dropped, so
          // callers cannot tell whether anything matched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Returns the statement to its holder even when the delete throws, so the next call can
          // acquire it again.
          __preparedStmtOfDeleteByService.release(_stmt);
        }
      }
    }, continuation);
  }

  // Empties contacts inside a write transaction. Emails, phones and search rows stay unless their
  // own clear methods are called.
  @Override
  public Object clearContacts(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Nothing is bound, since the DELETE has no placeholders.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearContacts.acquire();
        __db.beginTransaction();
        try {
          // Runs inside the transaction, so a failure here leaves setTransactionSuccessful
          // uncalled and the delete rolled back.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearContacts.release(_stmt);
        }
      }
    }, continuation);
  }

  // Empties email_addresses using the same acquire, transaction and release sequence as
  // clearContacts.
  @Override
  public Object clearEmailAddresses(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearEmailAddresses.acquire();
        __db.beginTransaction();
        try {
          // Deletes every email row, whichever contact it belongs to.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearEmailAddresses.release(_stmt);
        }
      }
    }, continuation);
  }

  // Empties phone_numbers. This also changes what observePhoneNumbers emits next, because that
  // flow watches this table.
  @Override
  public Object clearPhoneNumbers(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPhoneNumbers.acquire();
        __db.beginTransaction();
        try {
          // Deletes every phone row. As a result, findContacts matches nothing until numbers are
          // saved again.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearPhoneNumbers.release(_stmt);
        }
      }
    }, continuation);
  }

  // Empties the search table. After this, search returns an empty list for any text until search
  // rows are saved again.
  @Override
  public Object clearSearchTable(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSearchTable.acquire();
        __db.beginTransaction();
        try {
          // Deletes every search row without touching the contacts those rows point to.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearSearchTable.release(_stmt);
        }
      }
    }, continuation);
  }

  // Finds contacts that own a phone row whose comparableNumber equals the argument exactly, then
  // attaches all of each contact's emails and phones, not only the number that matched. The join
  // yields one row per matching phone row, and DISTINCT folds those rows together: a contact with
  // two phone rows holding the same comparable value comes back once.
  @Override
  public Object findContacts(final String comparableNumber,
      final Continuation<? super List<ContactWithDetails>> continuation) {
    final String _sql = "\n"
            + "        SELECT DISTINCT contacts.* FROM contacts INNER JOIN phone_numbers ON phone_numbers.contactId = contacts.id\n"
            + "        WHERE phone_numbers.comparableNumber = ?\n"
            + "        ";
    // Takes a pooled query with room for one argument. Binding happens here on the caller's
    // thread, before execution moves elsewhere.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null comparableNumber binds NULL, which = never matches, so the result is an empty list.
    if (comparableNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, comparableNumber);
    }
    return CoroutinesRoom.execute(__db, true, new Callable<List<ContactWithDetails>>() {
      @Override
      @NonNull
      public List<ContactWithDetails> call() throws Exception {
        // The explicit transaction makes the contact query and the two relation queries that
        // follow it read the same state of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // These lookups throw if a column is missing from the result, where the relation
            // helpers instead tolerate a missing column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
            final int _cursorIndexOfAddressRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "addressRegion");
            final int _cursorIndexOfAddressStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreetAddress");
            final int _cursorIndexOfBirthdayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdayDate");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
            final int _cursorIndexOfOrganizationName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationName");
            final int _cursorIndexOfOrganizationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationTitle");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
            final int _cursorIndexOfContactPage = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPage");
            // Both maps are keyed by contact id. Their lists start empty, and the relation helpers
            // fill them in place.
            final ArrayMap<String, ArrayList<LocalEmailAddress>> _collectionEmails = new ArrayMap<String, ArrayList<LocalEmailAddress>>();
            final ArrayMap<String, ArrayList<LocalPhoneNumber>> _collectionPhoneNumber = new ArrayMap<String, ArrayList<LocalPhoneNumber>>();
            // This first pass only collects ids. An id seen again keeps its existing list, so each
            // contact gets exactly one list per map.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (_collectionEmails.get(_tmpKey) == null) {
                _collectionEmails.put(_tmpKey, new ArrayList<LocalEmailAddress>());
              }
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              if (_collectionPhoneNumber.get(_tmpKey_1) == null) {
                _collectionPhoneNumber.put(_tmpKey_1, new ArrayList<LocalPhoneNumber>());
              }
            }
            // Rewinds to before the first row, so the next loop's first moveToNext lands on row 0.
            _cursor.moveToPosition(-1);
            // The helpers run once the key set is complete. That way each runs one IN query per
            // batch instead of one query per contact.
            __fetchRelationshipemailAddressesAscomSidecarLocalContactModelLocalEmailAddress(_collectionEmails);
            __fetchRelationshipphoneNumbersAscomSidecarLocalContactModelLocalPhoneNumber(_collectionPhoneNumber);
            // Sizes the list to the row count, because each row yields exactly one result.
            final List<ContactWithDetails> _result = new ArrayList<ContactWithDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final LocalContact _tmpContact;
              // A LocalContact is built unless all fourteen columns are NULL. In that case the
              // result holds a null contact but still gets its two lists.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddressCity) && _cursor.isNull(_cursorIndexOfAddressRegion) && _cursor.isNull(_cursorIndexOfAddressStreetAddress) && _cursor.isNull(_cursorIndexOfBirthdayDate) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfMiddleName) && _cursor.isNull(_cursorIndexOfOrganizationName) && _cursor.isNull(_cursorIndexOfOrganizationTitle) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfService) && _cursor.isNull(_cursorIndexOfContactPage))) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpAddressCity;
                _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
                final String _tmpAddressRegion;
                _tmpAddressRegion = _cursor.getString(_cursorIndexOfAddressRegion);
                final String _tmpAddressStreetAddress;
                _tmpAddressStreetAddress = _cursor.getString(_cursorIndexOfAddressStreetAddress);
                final String _tmpBirthdayDate;
                _tmpBirthdayDate = _cursor.getString(_cursorIndexOfBirthdayDate);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                final String _tmpMiddleName;
                _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
                final String _tmpOrganizationName;
                _tmpOrganizationName = _cursor.getString(_cursorIndexOfOrganizationName);
                final String _tmpOrganizationTitle;
                _tmpOrganizationTitle = _cursor.getString(_cursorIndexOfOrganizationTitle);
                final String _tmpPhoto;
                _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfService);
                final IntegrationSource _tmpService;
                // Turns the stored service string back into an IntegrationSource through the same
                // converter that wrote it.
                _tmpService = __integrationSourceConverter.toSource(_tmp);
                final String _tmpContactPage;
                _tmpContactPage = _cursor.getString(_cursorIndexOfContactPage);
                _tmpContact = new LocalContact(_tmpId,_tmpAddressCity,_tmpAddressRegion,_tmpAddressStreetAddress,_tmpBirthdayDate,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpMiddleName,_tmpOrganizationName,_tmpOrganizationTitle,_tmpPhoto,_tmpService,_tmpContactPage);
              }  else  {
                _tmpContact = null;
              }
              // Looks up the list filled for this id. Every id was entered in the first pass, but
              // the empty fallback keeps the result non-null in any case.
              final ArrayList<LocalEmailAddress> _tmpEmailsCollection = _collectionEmails.get(_cursor.getString(_cursorIndexOfId));
              final ArrayList<LocalEmailAddress> _tmpEmails;
              if (_tmpEmailsCollection != null) {
                _tmpEmails = _tmpEmailsCollection;
              } else {
                _tmpEmails = new ArrayList<LocalEmailAddress>();
              }
              final ArrayList<LocalPhoneNumber> _tmpPhoneNumberCollection = _collectionPhoneNumber.get(_cursor.getString(_cursorIndexOfId));
              final ArrayList<LocalPhoneNumber> _tmpPhoneNumber;
              if (_tmpPhoneNumberCollection != null) {
                _tmpPhoneNumber = _tmpPhoneNumberCollection;
              } else {
                _tmpPhoneNumber = new ArrayList<LocalPhoneNumber>();
              }
              // Each result shares its list with the map, so the lists the helpers filled are
              // handed to callers as they are.
              _result.add(new ContactWithDetails(_tmpContact,_tmpEmails,_tmpPhoneNumber));
            }
            // Marked successful only after every row has been turned into a result. An exception
            // before this point ends the transaction without commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the pooled query released before endTransaction, even when
            // reading fails.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Builds the same ContactWithDetails list as findContacts, but for every contact. It runs
  // without an explicit transaction and passes false to execute, so the contact scan and the two
  // relation queries are separate reads.
  @Override
  public Object findAllContacts(
      final Continuation<? super List<ContactWithDetails>> continuation) {
    final String _sql = "SELECT DISTINCT contacts.* FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing false means CoroutinesRoom does not treat this block as a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ContactWithDetails>>() {
      @Override
      @NonNull
      public List<ContactWithDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "addressRegion");
          final int _cursorIndexOfAddressStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreetAddress");
          final int _cursorIndexOfBirthdayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdayDate");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
          final int _cursorIndexOfOrganizationName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationName");
          final int _cursorIndexOfOrganizationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationTitle");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
          final int _cursorIndexOfContactPage = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPage");
          final ArrayMap<String, ArrayList<LocalEmailAddress>> _collectionEmails = new ArrayMap<String, ArrayList<LocalEmailAddress>>();
          final ArrayMap<String, ArrayList<LocalPhoneNumber>> _collectionPhoneNumber = new ArrayMap<String, ArrayList<LocalPhoneNumber>>();
          // A contact row whose id is NULL still gets an entry, because ArrayMap accepts a null
          // key. The helpers bind that key as NULL, which matches no child rows, so its lists stay
          // empty.
          while (_cursor.moveToNext()) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            if (_collectionEmails.get(_tmpKey) == null) {
              _collectionEmails.put(_tmpKey, new ArrayList<LocalEmailAddress>());
            }
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            if (_collectionPhoneNumber.get(_tmpKey_1) == null) {
              _collectionPhoneNumber.put(_tmpKey_1, new ArrayList<LocalPhoneNumber>());
            }
          }
          // The second pass needs the cursor back before row 0, because the first pass left it
          // after the last row.
          _cursor.moveToPosition(-1);
          // Emails are fetched first and phones second. Each helper reads only the map it is
          // given, so the order does not change the results.
          __fetchRelationshipemailAddressesAscomSidecarLocalContactModelLocalEmailAddress(_collectionEmails);
          __fetchRelationshipphoneNumbersAscomSidecarLocalContactModelLocalPhoneNumber(_collectionPhoneNumber);
          // An empty contacts table gives a count of 0 here, an empty ArrayList, and no relation
          // queries, because the helpers return early on an empty map.
          final List<ContactWithDetails> _result = new ArrayList<ContactWithDetails>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalContact _tmpContact;
            // Uses the same all-columns-NULL test as findContacts to decide between a LocalContact
            // and null.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddressCity) && _cursor.isNull(_cursorIndexOfAddressRegion) && _cursor.isNull(_cursorIndexOfAddressStreetAddress) && _cursor.isNull(_cursorIndexOfBirthdayDate) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfMiddleName) && _cursor.isNull(_cursorIndexOfOrganizationName) && _cursor.isNull(_cursorIndexOfOrganizationTitle) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfService) && _cursor.isNull(_cursorIndexOfContactPage))) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpAddressCity;
              _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
              final String _tmpAddressRegion;
              _tmpAddressRegion = _cursor.getString(_cursorIndexOfAddressRegion);
              final String _tmpAddressStreetAddress;
              _tmpAddressStreetAddress = _cursor.getString(_cursorIndexOfAddressStreetAddress);
              final String _tmpBirthdayDate;
              _tmpBirthdayDate = _cursor.getString(_cursorIndexOfBirthdayDate);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              final String _tmpMiddleName;
              _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
              final String _tmpOrganizationName;
              _tmpOrganizationName = _cursor.getString(_cursorIndexOfOrganizationName);
              final String _tmpOrganizationTitle;
              _tmpOrganizationTitle = _cursor.getString(_cursorIndexOfOrganizationTitle);
              final String _tmpPhoto;
              _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfService);
              final IntegrationSource _tmpService;
              _tmpService = __integrationSourceConverter.toSource(_tmp);
              final String _tmpContactPage;
              _tmpContactPage = _cursor.getString(_cursorIndexOfContactPage);
              _tmpContact = new LocalContact(_tmpId,_tmpAddressCity,_tmpAddressRegion,_tmpAddressStreetAddress,_tmpBirthdayDate,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpMiddleName,_tmpOrganizationName,_tmpOrganizationTitle,_tmpPhoto,_tmpService,_tmpContactPage);
            }  else  {
              _tmpContact = null;
            }
            // The same id string that keyed the map in the first pass is used for the lookup here.
            final ArrayList<LocalEmailAddress> _tmpEmailsCollection = _collectionEmails.get(_cursor.getString(_cursorIndexOfId));
            final ArrayList<LocalEmailAddress> _tmpEmails;
            if (_tmpEmailsCollection != null) {
              _tmpEmails = _tmpEmailsCollection;
            } else {
              _tmpEmails = new ArrayList<LocalEmailAddress>();
            }
            final ArrayList<LocalPhoneNumber> _tmpPhoneNumberCollection = _collectionPhoneNumber.get(_cursor.getString(_cursorIndexOfId));
            final ArrayList<LocalPhoneNumber> _tmpPhoneNumber;
            if (_tmpPhoneNumberCollection != null) {
              _tmpPhoneNumber = _tmpPhoneNumberCollection;
            } else {
              _tmpPhoneNumber = new ArrayList<LocalPhoneNumber>();
            }
            _result.add(new ContactWithDetails(_tmpContact,_tmpEmails,_tmpPhoneNumber));
          }
          // Rows come back in the order SQLite produced them, since the query has no ORDER BY.
          return _result;
        } finally {
          // Cleanup runs on every path. There is no transaction to end here.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reads the email rows of one contact directly, with no relation step. Without an ORDER BY, the
  // rows come back in whatever order SQLite produces.
  @Override
  public Object findEmailAddressesByContactId(final String contactId,
      final Continuation<? super List<LocalEmailAddress>> continuation) {
    final String _sql = "SELECT * FROM email_addresses WHERE contactId = ?";
    // Takes one pooled slot for contactId. The slot is released in the finally block after the
    // rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null contactId binds NULL, so no row matches and the result is empty.
    if (contactId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contactId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<LocalEmailAddress>>() {
      @Override
      @NonNull
      public List<LocalEmailAddress> call() throws Exception {
        // Plain read with no transaction; one query is enough to produce the result.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfFormattedType = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedType");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
          final List<LocalEmailAddress> _result = new ArrayList<LocalEmailAddress>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LocalEmailAddress _item;
            final String _tmpDisplayName;
            // Each column is checked for NULL before reading, so a NULL value reaches the
            // constructor as null.
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpFormattedType;
            if (_cursor.isNull(_cursorIndexOfFormattedType)) {
              _tmpFormattedType = null;
            } else {
              _tmpFormattedType = _cursor.getString(_cursorIndexOfFormattedType);
            }
            final String _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
            }
            // The constructor takes only three fields. The id is set afterwards with setId.
            _item = new LocalEmailAddress(_tmpDisplayName,_tmpFormattedType,_tmpContactId);
            final int _tmpId;
            // Reads the id as a 32-bit int, matching the int that setId accepts.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // An empty list means the contact has no email rows, or the id did not match.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns a flow that requeries phone_numbers each time that table is invalidated. Because of
  // LIMIT 1, each emission is a list of zero or one PhoneNumber. Rows are mapped to the domain
  // PhoneNumber, which leaves out id and contactId.
  @Override
  public Flow<List<PhoneNumber>> observePhoneNumbers() {
    final String _sql = "SELECT * FROM phone_numbers LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only phone_numbers is listed, so changes to contacts or email_addresses do not trigger a new
    // emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"phone_numbers"}, new Callable<List<PhoneNumber>>() {
      @Override
      @NonNull
      public List<PhoneNumber> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfComparableNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "comparableNumber");
          final int _cursorIndexOfFormattedType = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedType");
          final int _cursorIndexOfDisplayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNumber");
          final int _cursorIndexOfCanonicalForm = CursorUtil.getColumnIndexOrThrow(_cursor, "canonicalForm");
          // The capacity is at most 1, because the query has LIMIT 1.
          final List<PhoneNumber> _result = new ArrayList<PhoneNumber>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhoneNumber _item;
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpComparableNumber;
            if (_cursor.isNull(_cursorIndexOfComparableNumber)) {
              _tmpComparableNumber = null;
            } else {
              _tmpComparableNumber = _cursor.getString(_cursorIndexOfComparableNumber);
            }
            final String _tmpFormattedType;
            if (_cursor.isNull(_cursorIndexOfFormattedType)) {
              _tmpFormattedType = null;
            } else {
              _tmpFormattedType = _cursor.getString(_cursorIndexOfFormattedType);
            }
            final String _tmpDisplayNumber;
            if (_cursor.isNull(_cursorIndexOfDisplayNumber)) {
              _tmpDisplayNumber = null;
            } else {
              _tmpDisplayNumber = _cursor.getString(_cursorIndexOfDisplayNumber);
            }
            final String _tmpCanonicalForm;
            if (_cursor.isNull(_cursorIndexOfCanonicalForm)) {
              _tmpCanonicalForm = null;
            } else {
              _tmpCanonicalForm = _cursor.getString(_cursorIndexOfCanonicalForm);
            }
            // Builds the domain type from the five value columns. The id and contactId in the row
            // are read by nothing here.
            _item = new PhoneNumber(_tmpNumber,_tmpComparableNumber,_tmpFormattedType,_tmpDisplayNumber,_tmpCanonicalForm);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the statement stays acquired because the flow
          // reruns it.
          _cursor.close();
        }
      }

      // The query is executed again for every emission, so the pooled statement goes back only
      // when this Callable is finalized, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Yields 1 while contacts has at least one row and null while it is empty. The query reruns
  // whenever contacts is invalidated, so collectors can treat each emission as a sign that
  // contacts changed. For example, inserting the first contact moves the value from null to 1.
  @Override
  public Flow<Integer> observeContactsChanges() {
    final String _sql = "SELECT 1 FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the contacts table is watched. Email or phone changes do not rerun this query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"contacts"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Only the first row is read, since one row is enough to tell empty from non-empty. If
          // the table is empty, moveToFirst returns false and the result is null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // The selected literal 1 is never NULL, so in practice this yields 1. The check
            // follows from the nullable Integer result type.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the statement acquired for the life of the flow and releases it when the Callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Watches one contact by id. The flow reruns when contacts, email_addresses or phone_numbers
  // change, so edits to the contact's emails or numbers also produce a new value. It emits null
  // when no row has that id, and also when contactId is null, because = NULL matches nothing.
  @Override
  public Flow<ContactWithDetails> observeContact(final String contactId) {
    final String _sql = "SELECT * FROM contacts WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (contactId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contactId);
    }
    // All three tables are listed so that changes to child rows invalidate this flow, not only
    // changes to the contact row.
    final String[] _inputTables = new String[] {"email_addresses", "phone_numbers", "contacts"};
    // The true flag plus the explicit transaction inside call let each rerun read the contact and
    // its children from one consistent state.
    return CoroutinesRoom.createFlow(__db, true, _inputTables, new Callable<ContactWithDetails>() {
      @Override
      @Nullable
      public ContactWithDetails call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
            final int _cursorIndexOfAddressRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "addressRegion");
            final int _cursorIndexOfAddressStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreetAddress");
            final int _cursorIndexOfBirthdayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdayDate");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
            final int _cursorIndexOfOrganizationName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationName");
            final int _cursorIndexOfOrganizationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationTitle");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
            final int _cursorIndexOfContactPage = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPage");
            final ArrayMap<String, ArrayList<LocalEmailAddress>> _collectionEmails = new ArrayMap<String, ArrayList<LocalEmailAddress>>();
            final ArrayMap<String, ArrayList<LocalPhoneNumber>> _collectionPhoneNumber = new ArrayMap<String, ArrayList<LocalPhoneNumber>>();
            // The first pass normally sees one row, since the query filters on id. The map is
            // still built the same way as in the list queries.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (_collectionEmails.get(_tmpKey) == null) {
                _collectionEmails.put(_tmpKey, new ArrayList<LocalEmailAddress>());
              }
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              if (_collectionPhoneNumber.get(_tmpKey_1) == null) {
                _collectionPhoneNumber.put(_tmpKey_1, new ArrayList<LocalPhoneNumber>());
              }
            }
            // The cursor is rewound for the helper-then-read sequence. moveToFirst below would
            // position it anyway.
            _cursor.moveToPosition(-1);
            __fetchRelationshipemailAddressesAscomSidecarLocalContactModelLocalEmailAddress(_collectionEmails);
            __fetchRelationshipphoneNumbersAscomSidecarLocalContactModelLocalPhoneNumber(_collectionPhoneNumber);
            final ContactWithDetails _result;
            // Only the first row becomes the result. If more rows somehow share the id, the rest
            // are ignored.
            if (_cursor.moveToFirst()) {
              final LocalContact _tmpContact;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddressCity) && _cursor.isNull(_cursorIndexOfAddressRegion) && _cursor.isNull(_cursorIndexOfAddressStreetAddress) && _cursor.isNull(_cursorIndexOfBirthdayDate) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfMiddleName) && _cursor.isNull(_cursorIndexOfOrganizationName) && _cursor.isNull(_cursorIndexOfOrganizationTitle) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfService) && _cursor.isNull(_cursorIndexOfContactPage))) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpAddressCity;
                _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
                final String _tmpAddressRegion;
                _tmpAddressRegion = _cursor.getString(_cursorIndexOfAddressRegion);
                final String _tmpAddressStreetAddress;
                _tmpAddressStreetAddress = _cursor.getString(_cursorIndexOfAddressStreetAddress);
                final String _tmpBirthdayDate;
                _tmpBirthdayDate = _cursor.getString(_cursorIndexOfBirthdayDate);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                final String _tmpMiddleName;
                _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
                final String _tmpOrganizationName;
                _tmpOrganizationName = _cursor.getString(_cursorIndexOfOrganizationName);
                final String _tmpOrganizationTitle;
                _tmpOrganizationTitle = _cursor.getString(_cursorIndexOfOrganizationTitle);
                final String _tmpPhoto;
                _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfService);
                final IntegrationSource _tmpService;
                _tmpService = __integrationSourceConverter.toSource(_tmp);
                final String _tmpContactPage;
                _tmpContactPage = _cursor.getString(_cursorIndexOfContactPage);
                _tmpContact = new LocalContact(_tmpId,_tmpAddressCity,_tmpAddressRegion,_tmpAddressStreetAddress,_tmpBirthdayDate,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpMiddleName,_tmpOrganizationName,_tmpOrganizationTitle,_tmpPhoto,_tmpService,_tmpContactPage);
              }  else  {
                _tmpContact = null;
              }
              final ArrayList<LocalEmailAddress> _tmpEmailsCollection = _collectionEmails.get(_cursor.getString(_cursorIndexOfId));
              final ArrayList<LocalEmailAddress> _tmpEmails;
              if (_tmpEmailsCollection != null) {
                _tmpEmails = _tmpEmailsCollection;
              } else {
                _tmpEmails = new ArrayList<LocalEmailAddress>();
              }
              final ArrayList<LocalPhoneNumber> _tmpPhoneNumberCollection = _collectionPhoneNumber.get(_cursor.getString(_cursorIndexOfId));
              final ArrayList<LocalPhoneNumber> _tmpPhoneNumber;
              if (_tmpPhoneNumberCollection != null) {
                _tmpPhoneNumber = _tmpPhoneNumberCollection;
              } else {
                _tmpPhoneNumber = new ArrayList<LocalPhoneNumber>();
              }
              // The single result carries the lists the helpers filled, or empty lists if the
              // contact has no emails or numbers.
              _result = new ContactWithDetails(_tmpContact,_tmpEmails,_tmpPhoneNumber);
            } else {
              _result = null;
            }
            // Committing a read-only transaction changes nothing. It simply ends the read
            // normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The statement must stay usable for the next emission
            // and is released in finalize.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the pooled statement when the flow's Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads every contact with its relations inside one transaction. Unlike findAllContacts, it has
  // no DISTINCT and reads the contacts and their children as one consistent snapshot.
  @Override
  public Object getContacts(final Continuation<? super List<ContactWithDetails>> continuation) {
    final String _sql = "SELECT * FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // true marks the work as transactional. The explicit begin/end pair inside call opens the
    // actual transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<List<ContactWithDetails>>() {
      @Override
      @NonNull
      public List<ContactWithDetails> call() throws Exception {
        // Opened before the query, so the relation helpers' IN queries run in the same
        // transaction.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
            final int _cursorIndexOfAddressRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "addressRegion");
            final int _cursorIndexOfAddressStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreetAddress");
            final int _cursorIndexOfBirthdayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdayDate");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
            final int _cursorIndexOfOrganizationName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationName");
            final int _cursorIndexOfOrganizationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationTitle");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
            final int _cursorIndexOfContactPage = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPage");
            final ArrayMap<String, ArrayList<LocalEmailAddress>> _collectionEmails = new ArrayMap<String, ArrayList<LocalEmailAddress>>();
            final ArrayMap<String, ArrayList<LocalPhoneNumber>> _collectionPhoneNumber = new ArrayMap<String, ArrayList<LocalPhoneNumber>>();
            // The first pass fills both maps with one entry per distinct id, and each entry starts
            // with an empty list.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (_collectionEmails.get(_tmpKey) == null) {
                _collectionEmails.put(_tmpKey, new ArrayList<LocalEmailAddress>());
              }
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              if (_collectionPhoneNumber.get(_tmpKey_1) == null) {
                _collectionPhoneNumber.put(_tmpKey_1, new ArrayList<LocalPhoneNumber>());
              }
            }
            // Rewinds so the assembling loop starts from the first contact.
            _cursor.moveToPosition(-1);
            // The key set of each map decides which child rows these queries fetch.
            __fetchRelationshipemailAddressesAscomSidecarLocalContactModelLocalEmailAddress(_collectionEmails);
            __fetchRelationshipphoneNumbersAscomSidecarLocalContactModelLocalPhoneNumber(_collectionPhoneNumber);
            // The result list is sized to the number of contact rows.
            final List<ContactWithDetails> _result = new ArrayList<ContactWithDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final LocalContact _tmpContact;
              // A row with every column NULL becomes a result whose contact is null, with empty
              // lists attached.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddressCity) && _cursor.isNull(_cursorIndexOfAddressRegion) && _cursor.isNull(_cursorIndexOfAddressStreetAddress) && _cursor.isNull(_cursorIndexOfBirthdayDate) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfMiddleName) && _cursor.isNull(_cursorIndexOfOrganizationName) && _cursor.isNull(_cursorIndexOfOrganizationTitle) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfService) && _cursor.isNull(_cursorIndexOfContactPage))) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpAddressCity;
                _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
                final String _tmpAddressRegion;
                _tmpAddressRegion = _cursor.getString(_cursorIndexOfAddressRegion);
                final String _tmpAddressStreetAddress;
                _tmpAddressStreetAddress = _cursor.getString(_cursorIndexOfAddressStreetAddress);
                final String _tmpBirthdayDate;
                _tmpBirthdayDate = _cursor.getString(_cursorIndexOfBirthdayDate);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                final String _tmpMiddleName;
                _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
                final String _tmpOrganizationName;
                _tmpOrganizationName = _cursor.getString(_cursorIndexOfOrganizationName);
                final String _tmpOrganizationTitle;
                _tmpOrganizationTitle = _cursor.getString(_cursorIndexOfOrganizationTitle);
                final String _tmpPhoto;
                _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfService);
                final IntegrationSource _tmpService;
                _tmpService = __integrationSourceConverter.toSource(_tmp);
                final String _tmpContactPage;
                _tmpContactPage = _cursor.getString(_cursorIndexOfContactPage);
                _tmpContact = new LocalContact(_tmpId,_tmpAddressCity,_tmpAddressRegion,_tmpAddressStreetAddress,_tmpBirthdayDate,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpMiddleName,_tmpOrganizationName,_tmpOrganizationTitle,_tmpPhoto,_tmpService,_tmpContactPage);
              }  else  {
                _tmpContact = null;
              }
              // A contact without emails gets the empty list created in the first pass, never
              // null.
              final ArrayList<LocalEmailAddress> _tmpEmailsCollection = _collectionEmails.get(_cursor.getString(_cursorIndexOfId));
              final ArrayList<LocalEmailAddress> _tmpEmails;
              if (_tmpEmailsCollection != null) {
                _tmpEmails = _tmpEmailsCollection;
              } else {
                _tmpEmails = new ArrayList<LocalEmailAddress>();
              }
              final ArrayList<LocalPhoneNumber> _tmpPhoneNumberCollection = _collectionPhoneNumber.get(_cursor.getString(_cursorIndexOfId));
              final ArrayList<LocalPhoneNumber> _tmpPhoneNumber;
              if (_tmpPhoneNumberCollection != null) {
                _tmpPhoneNumber = _tmpPhoneNumberCollection;
              } else {
                _tmpPhoneNumber = new ArrayList<LocalPhoneNumber>();
              }
              _result.add(new ContactWithDetails(_tmpContact,_tmpEmails,_tmpPhoneNumber));
            }
            // Marks the read transaction successful once every contact row has become a result.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // The statement goes back to the pool inside the transaction, just before
            // endTransaction runs.
            _statement.release();
          }
        } finally {
          // Always ends the transaction, even if reading or assembling a result threw.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns up to limit contacts with their relations. There is no ORDER BY, so the query does not
  // fix which rows come back. In SQLite a negative LIMIT means no upper bound.
  @Override
  public Object getAll(final int limit,
      final Continuation<? super List<ContactWithDetails>> continuation) {
    final String _sql = "SELECT * FROM contacts LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit is widened to a long for binding. A limit of 0 returns no rows and triggers no
    // relation queries.
    _statement.bindLong(_argIndex, limit);
    // Not transactional, so the contact read and the relation reads are separate statements, as in
    // findAllContacts.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ContactWithDetails>>() {
      @Override
      @NonNull
      public List<ContactWithDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
          final int _cursorIndexOfAddressRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "addressRegion");
          final int _cursorIndexOfAddressStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreetAddress");
          final int _cursorIndexOfBirthdayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdayDate");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
          final int _cursorIndexOfOrganizationName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationName");
          final int _cursorIndexOfOrganizationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationTitle");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
          final int _cursorIndexOfContactPage = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPage");
          final ArrayMap<String, ArrayList<LocalEmailAddress>> _collectionEmails = new ArrayMap<String, ArrayList<LocalEmailAddress>>();
          final ArrayMap<String, ArrayList<LocalPhoneNumber>> _collectionPhoneNumber = new ArrayMap<String, ArrayList<LocalPhoneNumber>>();
          // Collects the ids of at most limit rows. The relation queries therefore never ask about
          // contacts outside the page.
          while (_cursor.moveToNext()) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            if (_collectionEmails.get(_tmpKey) == null) {
              _collectionEmails.put(_tmpKey, new ArrayList<LocalEmailAddress>());
            }
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            if (_collectionPhoneNumber.get(_tmpKey_1) == null) {
              _collectionPhoneNumber.put(_tmpKey_1, new ArrayList<LocalPhoneNumber>());
            }
          }
          // The cursor returns to before row 0 for the second pass.
          _cursor.moveToPosition(-1);
          __fetchRelationshipemailAddressesAscomSidecarLocalContactModelLocalEmailAddress(_collectionEmails);
          __fetchRelationshipphoneNumbersAscomSidecarLocalContactModelLocalPhoneNumber(_collectionPhoneNumber);
          final List<ContactWithDetails> _result = new ArrayList<ContactWithDetails>(_cursor.getCount());
          // Builds one result per contact row returned by the LIMIT query.
          while (_cursor.moveToNext()) {
            final LocalContact _tmpContact;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddressCity) && _cursor.isNull(_cursorIndexOfAddressRegion) && _cursor.isNull(_cursorIndexOfAddressStreetAddress) && _cursor.isNull(_cursorIndexOfBirthdayDate) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfMiddleName) && _cursor.isNull(_cursorIndexOfOrganizationName) && _cursor.isNull(_cursorIndexOfOrganizationTitle) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfService) && _cursor.isNull(_cursorIndexOfContactPage))) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpAddressCity;
              _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
              final String _tmpAddressRegion;
              _tmpAddressRegion = _cursor.getString(_cursorIndexOfAddressRegion);
              final String _tmpAddressStreetAddress;
              _tmpAddressStreetAddress = _cursor.getString(_cursorIndexOfAddressStreetAddress);
              final String _tmpBirthdayDate;
              _tmpBirthdayDate = _cursor.getString(_cursorIndexOfBirthdayDate);
              final String _tmpDisplayName;
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              final String _tmpMiddleName;
              _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
              final String _tmpOrganizationName;
              _tmpOrganizationName = _cursor.getString(_cursorIndexOfOrganizationName);
              final String _tmpOrganizationTitle;
              _tmpOrganizationTitle = _cursor.getString(_cursorIndexOfOrganizationTitle);
              final String _tmpPhoto;
              _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfService);
              final IntegrationSource _tmpService;
              _tmpService = __integrationSourceConverter.toSource(_tmp);
              final String _tmpContactPage;
              _tmpContactPage = _cursor.getString(_cursorIndexOfContactPage);
              _tmpContact = new LocalContact(_tmpId,_tmpAddressCity,_tmpAddressRegion,_tmpAddressStreetAddress,_tmpBirthdayDate,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpMiddleName,_tmpOrganizationName,_tmpOrganizationTitle,_tmpPhoto,_tmpService,_tmpContactPage);
            }  else  {
              _tmpContact = null;
            }
            final ArrayList<LocalEmailAddress> _tmpEmailsCollection = _collectionEmails.get(_cursor.getString(_cursorIndexOfId));
            final ArrayList<LocalEmailAddress> _tmpEmails;
            if (_tmpEmailsCollection != null) {
              _tmpEmails = _tmpEmailsCollection;
            } else {
              _tmpEmails = new ArrayList<LocalEmailAddress>();
            }
            final ArrayList<LocalPhoneNumber> _tmpPhoneNumberCollection = _collectionPhoneNumber.get(_cursor.getString(_cursorIndexOfId));
            final ArrayList<LocalPhoneNumber> _tmpPhoneNumber;
            if (_tmpPhoneNumberCollection != null) {
              _tmpPhoneNumber = _tmpPhoneNumberCollection;
            } else {
              _tmpPhoneNumber = new ArrayList<LocalPhoneNumber>();
            }
            _result.add(new ContactWithDetails(_tmpContact,_tmpEmails,_tmpPhoneNumber));
          }
          // The size of the result equals the number of contact rows, so it is at most limit when
          // limit is non-negative.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Finds contacts whose search rows contain text anywhere in one of seven columns, then attaches
  // emails and phones. DISTINCT collapses a contact with several matching search rows into one
  // result, and ORDER BY displayName lets LIMIT and OFFSET page through stable pages. For example,
  // text "ann" matches a search row whose firstName is "Joanna", and SQLite's LIKE ignores ASCII
  // case by default.
  @Override
  public Object search(final String text, final int limit, final int offset,
      final Continuation<? super List<ContactWithDetails>> continuation) {
    final String _sql = "\n"
            + "        SELECT DISTINCT contacts.* FROM contacts JOIN contacts_search_table as contacts_search ON contacts_search.contactId == contacts.id \n"
            + "            WHERE contacts_search.displayName LIKE '%' || ? || '%'\n"
            + "                OR contacts_search.firstName LIKE '%' || ? || '%'\n"
            + "                OR contacts_search.lastName LIKE '%' || ? || '%'\n"
            + "                OR contacts_search.middleName LIKE '%' || ? || '%'\n"
            + "                OR contacts_search.number LIKE '%' || ? || '%'\n"
            + "                OR contacts_search.displayEmail LIKE '%' || ? || '%'\n"
            + "                OR contacts_search.formattedEmail LIKE '%' || ? || '%'\n"
            + "        ORDER BY contacts.displayName ASC LIMIT ? OFFSET ?\n"
            + "    ";
    // Nine placeholders: seven copies of text, then limit, then offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    // The same text is bound once for each LIKE clause. If a clause is added or removed, the limit
    // and offset indices move too. A null text makes '%' || NULL || '%' NULL, so nothing matches.
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 2;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 3;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 4;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 5;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 6;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 7;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 8;
    // For example, limit 20 with offset 40 skips the first 40 matches in displayName order and
    // returns the next 20, which is the third page of 20.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 9;
    _statement.bindLong(_argIndex, offset);
    // Runs as a transaction so the search query and the relation lookups read the same state.
    return CoroutinesRoom.execute(__db, true, new Callable<List<ContactWithDetails>>() {
      @Override
      @NonNull
      public List<ContactWithDetails> call() throws Exception {
        __db.beginTransaction();
        try {
          // The cursor already holds only the requested page, so the relation queries fetch
          // children for at most limit contacts.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAddressCity = CursorUtil.getColumnIndexOrThrow(_cursor, "addressCity");
            final int _cursorIndexOfAddressRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "addressRegion");
            final int _cursorIndexOfAddressStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "addressStreetAddress");
            final int _cursorIndexOfBirthdayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdayDate");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
            final int _cursorIndexOfOrganizationName = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationName");
            final int _cursorIndexOfOrganizationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationTitle");
            final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
            final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
            final int _cursorIndexOfContactPage = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPage");
            final ArrayMap<String, ArrayList<LocalEmailAddress>> _collectionEmails = new ArrayMap<String, ArrayList<LocalEmailAddress>>();
            final ArrayMap<String, ArrayList<LocalPhoneNumber>> _collectionPhoneNumber = new ArrayMap<String, ArrayList<LocalPhoneNumber>>();
            // The first pass gathers the ids of the matched contacts on this page.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (_collectionEmails.get(_tmpKey) == null) {
                _collectionEmails.put(_tmpKey, new ArrayList<LocalEmailAddress>());
              }
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              if (_collectionPhoneNumber.get(_tmpKey_1) == null) {
                _collectionPhoneNumber.put(_tmpKey_1, new ArrayList<LocalPhoneNumber>());
              }
            }
            // Rewinds so the results are built in the query's displayName order.
            _cursor.moveToPosition(-1);
            __fetchRelationshipemailAddressesAscomSidecarLocalContactModelLocalEmailAddress(_collectionEmails);
            __fetchRelationshipphoneNumbersAscomSidecarLocalContactModelLocalPhoneNumber(_collectionPhoneNumber);
            // The results keep the cursor order, which is displayName ascending.
            final List<ContactWithDetails> _result = new ArrayList<ContactWithDetails>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final LocalContact _tmpContact;
              // The same all-NULL test applies, though a row reached through the join on
              // contacts.id has a non-null id.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAddressCity) && _cursor.isNull(_cursorIndexOfAddressRegion) && _cursor.isNull(_cursorIndexOfAddressStreetAddress) && _cursor.isNull(_cursorIndexOfBirthdayDate) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfMiddleName) && _cursor.isNull(_cursorIndexOfOrganizationName) && _cursor.isNull(_cursorIndexOfOrganizationTitle) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfService) && _cursor.isNull(_cursorIndexOfContactPage))) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpAddressCity;
                _tmpAddressCity = _cursor.getString(_cursorIndexOfAddressCity);
                final String _tmpAddressRegion;
                _tmpAddressRegion = _cursor.getString(_cursorIndexOfAddressRegion);
                final String _tmpAddressStreetAddress;
                _tmpAddressStreetAddress = _cursor.getString(_cursorIndexOfAddressStreetAddress);
                final String _tmpBirthdayDate;
                _tmpBirthdayDate = _cursor.getString(_cursorIndexOfBirthdayDate);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                final String _tmpMiddleName;
                _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
                final String _tmpOrganizationName;
                _tmpOrganizationName = _cursor.getString(_cursorIndexOfOrganizationName);
                final String _tmpOrganizationTitle;
                _tmpOrganizationTitle = _cursor.getString(_cursorIndexOfOrganizationTitle);
                final String _tmpPhoto;
                _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfService);
                final IntegrationSource _tmpService;
                _tmpService = __integrationSourceConverter.toSource(_tmp);
                final String _tmpContactPage;
                _tmpContactPage = _cursor.getString(_cursorIndexOfContactPage);
                _tmpContact = new LocalContact(_tmpId,_tmpAddressCity,_tmpAddressRegion,_tmpAddressStreetAddress,_tmpBirthdayDate,_tmpDisplayName,_tmpFirstName,_tmpLastName,_tmpMiddleName,_tmpOrganizationName,_tmpOrganizationTitle,_tmpPhoto,_tmpService,_tmpContactPage);
              }  else  {
                _tmpContact = null;
              }
              final ArrayList<LocalEmailAddress> _tmpEmailsCollection = _collectionEmails.get(_cursor.getString(_cursorIndexOfId));
              final ArrayList<LocalEmailAddress> _tmpEmails;
              if (_tmpEmailsCollection != null) {
                _tmpEmails = _tmpEmailsCollection;
              } else {
                _tmpEmails = new ArrayList<LocalEmailAddress>();
              }
              final ArrayList<LocalPhoneNumber> _tmpPhoneNumberCollection = _collectionPhoneNumber.get(_cursor.getString(_cursorIndexOfId));
              final ArrayList<LocalPhoneNumber> _tmpPhoneNumber;
              if (_tmpPhoneNumberCollection != null) {
                _tmpPhoneNumber = _tmpPhoneNumberCollection;
              } else {
                _tmpPhoneNumber = new ArrayList<LocalPhoneNumber>();
              }
              // Each matched contact appears once, with all of its emails and phones, not just the
              // field that matched.
              _result.add(new ContactWithDetails(_tmpContact,_tmpEmails,_tmpPhoneNumber));
            }
            // Commits only after the full page has been built.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // Releases the nine-argument query back to the pool.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Fills each list in _map with the email rows whose contactId equals that list's key. It changes
  // the lists in place and returns nothing, so callers read the results from the same map
  // afterwards. An empty map returns at once without running a query.
  private void __fetchRelationshipemailAddressesAscomSidecarLocalContactModelLocalEmailAddress(
      @NonNull final ArrayMap<String, ArrayList<LocalEmailAddress>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // For example, with a limit of 999, 2500 keys split into sub-maps of 999, 999 and 502. Each
    // sub-map holds the caller's own list objects, so the recursive calls fill the original map's
    // lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in batches so a single query never exceeds SQLite's bind parameter limit.
      ArrayMap<String, ArrayList<LocalEmailAddress>> _tmpInnerMap = new ArrayMap<String, ArrayList<LocalEmailAddress>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Copies the key and the list reference, not the list contents, so rows added through the
        // sub-map land in _map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a batch is full it is queried at once and replaced with a fresh sub-map.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipemailAddressesAscomSidecarLocalContactModelLocalEmailAddress(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<LocalEmailAddress>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Queries the final partial batch, 502 keys in the example, if any keys are left after the
      // last full batch.
      if (_tmpIndex > 0) {
        __fetchRelationshipemailAddressesAscomSidecarLocalContactModelLocalEmailAddress(_tmpInnerMap);
      }
      // Returning here keeps the oversized map from also being queried in a single statement
      // below.
      return;
    }
    // Builds an IN list with one placeholder per key. Three keys, for example, give IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`displayName`,`formattedType`,`contactId` FROM `email_addresses` WHERE `contactId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in keySet iteration order, starting at index 1. A null key binds NULL, which IN
    // never matches.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs without its own transaction; the caller decides whether one is open.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing. If contactId is missing from the result,
      // the method returns and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contactId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndex(_cursor, "displayName");
      final int _cursorIndexOfFormattedType = CursorUtil.getColumnIndex(_cursor, "formattedType");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndex(_cursor, "contactId");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // A row whose contactId is not a key in this map is skipped. That can happen with
        // duplicate-insensitive matches, and it is harmless.
        final ArrayList<LocalEmailAddress> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LocalEmailAddress _item_1;
          final String _tmpDisplayName;
          // A missing column yields null for that field rather than an exception.
          if (_cursorIndexOfDisplayName == -1) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          }
          final String _tmpFormattedType;
          if (_cursorIndexOfFormattedType == -1) {
            _tmpFormattedType = null;
          } else {
            _tmpFormattedType = _cursor.getString(_cursorIndexOfFormattedType);
          }
          final String _tmpContactId;
          if (_cursorIndexOfContactId == -1) {
            _tmpContactId = null;
          } else {
            _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
          }
          _item_1 = new LocalEmailAddress(_tmpDisplayName,_tmpFormattedType,_tmpContactId);
          // The id is set only when the column exists. Otherwise the object keeps the id its
          // constructor gave it.
          if (_cursorIndexOfId != -1) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
          }
          // Adds to the list shared with the caller's map, so the caller sees this row.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor on every path, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }

  // Fills each list in _map with the phone rows whose contactId equals that list's key, using the
  // same empty check, batching and in-place filling as the email helper. The lists it fills are
  // the ones findContacts, observeContact and the other readers attach to each ContactWithDetails.
  private void __fetchRelationshipphoneNumbersAscomSidecarLocalContactModelLocalPhoneNumber(
      @NonNull final ArrayMap<String, ArrayList<LocalPhoneNumber>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Applies the same batch split as the email helper. Keys past the limit go into further
    // sub-maps that share list references with _map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in batches so a single query never exceeds SQLite's bind parameter limit.
      ArrayMap<String, ArrayList<LocalPhoneNumber>> _tmpInnerMap = new ArrayMap<String, ArrayList<LocalPhoneNumber>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The sub-map holds references to the caller's lists, not copies.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Flushes a full batch through a recursive call, which takes the single-query path below.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipphoneNumbersAscomSidecarLocalContactModelLocalPhoneNumber(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<LocalPhoneNumber>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Any leftover keys are queried in a final, smaller batch.
      if (_tmpIndex > 0) {
        __fetchRelationshipphoneNumbersAscomSidecarLocalContactModelLocalPhoneNumber(_tmpInnerMap);
      }
      return;
    }
    // The query selects the same seven columns the phone adapter writes, filtered to the keys of
    // this batch.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`number`,`comparableNumber`,`formattedType`,`displayNumber`,`canonicalForm`,`contactId` FROM `phone_numbers` WHERE `contactId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The placeholder order follows keySet iteration. Rows come back keyed by contactId, so their
    // order does not matter for matching.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Plain query. Consistency with the contact rows comes from the caller's transaction when
    // there is one.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If contactId is absent from the result, the method returns early and all phone lists stay
      // empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contactId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "number");
      final int _cursorIndexOfComparableNumber = CursorUtil.getColumnIndex(_cursor, "comparableNumber");
      final int _cursorIndexOfFormattedType = CursorUtil.getColumnIndex(_cursor, "formattedType");
      final int _cursorIndexOfDisplayNumber = CursorUtil.getColumnIndex(_cursor, "displayNumber");
      final int _cursorIndexOfCanonicalForm = CursorUtil.getColumnIndex(_cursor, "canonicalForm");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndex(_cursor, "contactId");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows are matched to lists by contactId string equality, so each row lands in exactly one
        // list.
        final ArrayList<LocalPhoneNumber> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LocalPhoneNumber _item_1;
          final String _tmpNumber;
          // A column missing from the result becomes null here rather than an error.
          if (_cursorIndexOfNumber == -1) {
            _tmpNumber = null;
          } else {
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
          }
          final String _tmpComparableNumber;
          if (_cursorIndexOfComparableNumber == -1) {
            _tmpComparableNumber = null;
          } else {
            _tmpComparableNumber = _cursor.getString(_cursorIndexOfComparableNumber);
          }
          final String _tmpFormattedType;
          if (_cursorIndexOfFormattedType == -1) {
            _tmpFormattedType = null;
          } else {
            _tmpFormattedType = _cursor.getString(_cursorIndexOfFormattedType);
          }
          final String _tmpDisplayNumber;
          if (_cursorIndexOfDisplayNumber == -1) {
            _tmpDisplayNumber = null;
          } else {
            _tmpDisplayNumber = _cursor.getString(_cursorIndexOfDisplayNumber);
          }
          final String _tmpCanonicalForm;
          if (_cursorIndexOfCanonicalForm == -1) {
            _tmpCanonicalForm = null;
          } else {
            _tmpCanonicalForm = _cursor.getString(_cursorIndexOfCanonicalForm);
          }
          final String _tmpContactId;
          if (_cursorIndexOfContactId == -1) {
            _tmpContactId = null;
          } else {
            _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
          }
          // The constructor receives six fields. The id is applied afterwards only if the id
          // column exists.
          _item_1 = new LocalPhoneNumber(_tmpNumber,_tmpComparableNumber,_tmpFormattedType,_tmpDisplayNumber,_tmpCanonicalForm,_tmpContactId);
          if (_cursorIndexOfId != -1) {
            final int _tmpId;
            // Reads the id as an int to match setId. The adapter binds the same value as a long
            // when writing.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
          }
          // The row appears in the caller's ContactWithDetails through the shared list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is always closed. This helper does not release the acquired query.
      _cursor.close();
    }
  }
}
