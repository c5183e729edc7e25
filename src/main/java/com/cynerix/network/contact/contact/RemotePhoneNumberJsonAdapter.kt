/*
 * Hand-written Moshi adapter for RemotePhoneNumber. fromJson reads the known keys into locals and
 * tracks which defaulted fields were present in a bitmask. It then builds the object through
 * Kotlin's synthetic default-arguments constructor, which it finds by reflection once and caches.
 * toJson always writes all three names in a fixed order.
 */
package com.cynerix.network.contact.contact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemotePhoneNumberJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemotePhoneNumber>() {
    /**
     * The index of each name in this list is the case number that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("canonicalForm",
            "displayNumber", "formattedType")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "canonicalForm")

    @Volatile
    private var constructorRef: Constructor<RemotePhoneNumber>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RemotePhoneNumber").append(')')
    }

    override fun fromJson(reader: JsonReader): RemotePhoneNumber {
        var canonicalForm: String? = null
        var displayNumber: String? = null
        var formattedType: String? = null
        // Each set bit tells the synthetic constructor to use the default for that parameter, so
        // the starting value -1 means use every default. Bit 0 belongs to canonicalForm, which has
        // no default, so it is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> canonicalForm = nullableStringAdapter.fromJson(reader)
                1 -> {
                    displayNumber = nullableStringAdapter.fromJson(reader)
                    // This clears bit 1 so that the value read is used, even if it is an explicit
                    // JSON null. For input {"displayNumber":"5"}, only this clear runs, and the
                    // mask ends as -3.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    formattedType = nullableStringAdapter.fromJson(reader)
                    // This clears bit 2 for formattedType. Its default is also null, so a missing
                    // key and a JSON null give the same field.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<RemotePhoneNumber>? = constructorRef
        val resultInstance = if (localConstructor == null) {
            // This is the constructor Kotlin generates for default arguments. Its parameters are
            // the three fields, then the int mask, then a marker argument, which is passed here as
            // null.
            val constructor = RemotePhoneNumber::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,String::class.java,Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            constructor.newInstance(canonicalForm, displayNumber, formattedType, mask0, null)
        } else {
            localConstructor.newInstance(canonicalForm, displayNumber, formattedType, mask0, null)
        }
        return resultInstance
    }

    override fun toJson(writer: JsonWriter, value: RemotePhoneNumber?) {
        // Nullable values must be handled by a nullSafe() wrapper around this adapter.
        if (value === null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("canonicalForm")
        nullableStringAdapter.toJson(writer, value.canonicalForm)
        writer.name("displayNumber")
        nullableStringAdapter.toJson(writer, value.displayNumber)
        writer.name("formattedType")
        nullableStringAdapter.toJson(writer, value.formattedType)
        writer.endObject()
    }
}
