/*
 * Converts ContactsCacheEntry to and from a four-property JSON object. Reading matches names by
 * position in the option table, skips unknown names, and requires every property to be present and
 * non-null. Explicit nulls fail as they are read, while absent properties fail only after the
 * object closes. Since no property is optional, the entry is built directly through its
 * constructor with no default mask, and writing emits the four names in option order.
 */
package com.cynerix.domain.contact.contact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

class ContactsCacheEntryJsonAdapter(moshi: Moshi) : JsonAdapter<ContactsCacheEntry>() {
    /**
     * The branch indices in fromJson follow this order, 0 for contacts through 3 for
     * latestPageSyncDate.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "contacts",
        "nextPageToken",
        "currentPageErrorCount",
        "latestPageSyncDate"
    )

    private val listOfContactAdapter: JsonAdapter<List<Contact>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Contact::class.java),
        setOf(), "contacts"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "nextPageToken")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "currentPageErrorCount")
    /**
     * The Moshi instance passed in must be able to supply a ZonedDateTime adapter, because this
     * lookup runs when the adapter is constructed and fails if it cannot.
     */
    private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> =
        moshi.adapter(ZonedDateTime::class.java, setOf(), "latestPageSyncDate")

    /**
     * Capacity 40 is the label length: 21 for the prefix, 18 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ContactsCacheEntry").append(')')
    }

    /**
     * A repeated name keeps its last value; unknown names are skipped together with their values
     * so the reader stays on the next property.
     */
    override fun fromJson(reader: JsonReader): ContactsCacheEntry {
        var contacts: List<Contact>? = null
        var nextPageToken: String? = null
        var currentPageErrorCount: Int? = null
        var latestPageSyncDate: ZonedDateTime? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    contacts = this.listOfContactAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contacts", "contacts", reader
                    )
                }

                1 -> {
                    nextPageToken = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nextPageToken",
                        "nextPageToken",
                        reader
                    )
                }

                2 -> {
                    currentPageErrorCount = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currentPageErrorCount",
                        "currentPageErrorCount",
                        reader
                    )
                }

                3 -> {
                    latestPageSyncDate = this.zonedDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latestPageSyncDate",
                        "latestPageSyncDate",
                        reader
                    )
                }
            }
        }
        reader.endObject()

        // The checks run in field order, so when several properties are absent the error names the
        // first missing one among contacts, nextPageToken, currentPageErrorCount and
        // latestPageSyncDate.
        if (contacts == null) {
            throw Util.missingProperty("contacts", "contacts", reader)
        }
        if (nextPageToken == null) {
            throw Util.missingProperty("nextPageToken", "nextPageToken", reader)
        }
        if (currentPageErrorCount == null) {
            throw Util.missingProperty("currentPageErrorCount", "currentPageErrorCount", reader)
        }
        if (latestPageSyncDate == null) {
            throw Util.missingProperty("latestPageSyncDate", "latestPageSyncDate", reader)
        }

        return ContactsCacheEntry(
            contacts = contacts,
            nextPageToken = nextPageToken,
            currentPageErrorCount = currentPageErrorCount,
            latestPageSyncDate = latestPageSyncDate
        )
    }

    /**
     * A null entry is rejected; callers that must write nulls wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ContactsCacheEntry?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contacts")
        this.listOfContactAdapter.toJson(writer, value.contacts)
        writer.name("nextPageToken")
        this.stringAdapter.toJson(writer, value.nextPageToken)
        writer.name("currentPageErrorCount")
        this.intAdapter.toJson(writer, value.currentPageErrorCount)
        writer.name("latestPageSyncDate")
        this.zonedDateTimeAdapter.toJson(writer, value.latestPageSyncDate)
        writer.endObject()
    }
}
