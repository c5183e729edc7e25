/*
 * Converts Payload to and from a JSON object with the keys event, remoteUri and timestamp. Each
 * value is read or written by an adapter for its type, taken from the Moshi instance passed in.
 * Reading collects the three fields in any order and builds the Payload only after the object
 * closes. Writing emits the same three keys in a fixed order.
 */
package com.cynerix.receiver

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Payload>() {
    /**
     * The position of each name here is the index that selectName returns, so it must match the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "remoteUri",
        "timestamp")
    private val eventAdapter: JsonAdapter<Event> = moshi.adapter(Event::class.java, emptySet(),
        "event")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "participantMdn")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "timestamp")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Payload").append(')')
    }

    override fun fromJson(reader: JsonReader): Payload {
        var event: Event? = null
        var participantMdn: String? = null
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1, and its name and value are skipped. For example, in
            // {"event":"RINGING","remoteUri":"x","timestamp":5,"extra":1} the extra key is
            // ignored. A key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a known key fails here at once, naming both the
                    // property and the JSON key.
                    event = eventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event",
                        "event", reader)
                }
                1 -> {
                    participantMdn = stringAdapter.fromJson(reader) ?: throw
                	Util.unexpectedNull("participantMdn", "remoteUri", reader)
                }
                2 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw
                 Util.unexpectedNull("timestamp", "timestamp", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails with a missing property error, so a partial object is
        // never built.
        return Payload(
            event = event ?: throw Util.missingProperty("event", "event", reader),
            participantMdn = participantMdn ?: throw Util.missingProperty("participantMdn",
                "remoteUri", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Payload?) {
        // A null value is rejected here, so callers that need nulls must use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
            writer.beginObject()
        writer.name("event")
        eventAdapter.toJson(writer, value.event)
        writer.name("remoteUri")
        stringAdapter.toJson(writer, value.participantMdn)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}
