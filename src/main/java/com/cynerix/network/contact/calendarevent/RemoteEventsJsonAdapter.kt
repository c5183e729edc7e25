/*
 * Converts RemoteEvents to and from JSON with Moshi, mapping the JSON keys "upComing" and "past"
 * to its upcoming and past lists. A single list adapter, built from the Moshi instance passed in,
 * reads and writes both lists. Reading requires both keys with non-null values and skips unknown
 * keys, while writing rejects a null RemoteEvents.
 */
package com.cynerix.network.contact.calendarevent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteEventsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteEvents>() {
    /**
     * The order sets the indexes that selectName returns: 0 is "upComing" and 1 is "past", which
     * the branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("upComing", "past")

    private val listOfRemoteCalendarEventAdapter: JsonAdapter<List<RemoteCalendarEvent>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            RemoteCalendarEvent::class.java), emptySet(), "upcoming")

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RemoteEvents").append(')')
    }

    public override fun fromJson(reader: JsonReader): RemoteEvents {
        var upcoming: List<RemoteCalendarEvent>? = null
        var past: List<RemoteCalendarEvent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options give -1, so {"upComing":[],"extra":1,"past":[]} fills both
            // lists and skips "extra".
            when (reader.selectName(options)) {
                0 -> upcoming = listOfRemoteCalendarEventAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("upcoming", "upComing", reader)
                1 -> past = listOfRemoteCalendarEventAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("past", "past", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object leaves its variable null, so construction throws instead
        // of using an empty list.
        return RemoteEvents(
                upcoming = upcoming ?: throw Util.missingProperty("upcoming", "upComing", reader),
                past = past ?: throw Util.missingProperty("past", "past", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: RemoteEvents?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upComing")
        listOfRemoteCalendarEventAdapter.toJson(writer, value.upcoming)
        writer.name("past")
        listOfRemoteCalendarEventAdapter.toJson(writer, value.past)
        writer.endObject()
    }
}
