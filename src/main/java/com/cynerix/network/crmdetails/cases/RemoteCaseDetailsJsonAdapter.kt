/*
 * Reads and writes RemoteCaseDetails as a flat JSON object with twenty keys, using Moshi. fromJson
 * matches each key to an index in options and decodes its value with one of three delegate
 * adapters. It records which optional properties appeared in a bit mask, then builds the object
 * through a cached reflected constructor that applies declared defaults for the absent ones.
 * toJson writes the same keys back in the same fixed order. The options order, the when branches,
 * the constructor parameter types and the newInstance arguments must all stay aligned.
 */
package com.cynerix.network.crmdetails.cases

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteCaseDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteCaseDetails>() {
    /**
     * selectName returns a name's position in this list, so 0 is id and 19 is webLink; inserting a
     * name here shifts every branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "accountId", "caseNumber",
            "closedDate", "contactMobile", "createdById", "createdDate", "description", "email", "fax",
            "lastModifiedById", "lastModifiedDate", "ownerId", "ownerName", "phone", "priority", "status",
            "subject", "type", "webLink")

    /**
     * Only id uses the non-null adapter; the last argument is the property name Moshi uses in its
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "accountId")

    /**
     * Shared by the seven SecureString properties, from contactMobile through subject.
     */
    private val nullableSecureStringAdapter: JsonAdapter<SecureString?> =
            moshi.adapter(SecureString::class.java, emptySet(), "contactMobile")

    @Volatile
    private var constructorRef: Constructor<RemoteCaseDetails>? = null

    /**
     * Returns a fixed label for debugging; 39 is only the builder's starting capacity.
     */
    override fun toString(): String {
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("RemoteCaseDetails")
                .append(')').toString()
    }

    override fun fromJson(reader: JsonReader): RemoteCaseDetails {
        // Stays null until an id key is read, so null at the end means the key never appeared.
        var id: String? = null
        // Cleared bits mark the properties present in the JSON; the rest take their defaults
        var mask0 = -1
        // Optional properties start null, but a null is only used when its mask bit was cleared;
        // otherwise the constructor ignores the argument and applies the declared default.
        var accountId: String? = null
        var caseNumber: String? = null
        var closedDate: String? = null
        var contactMobile: SecureString? = null
        var createdById: String? = null
        var createdDate: String? = null
        var description: SecureString? = null
        var email: SecureString? = null
        var fax: SecureString? = null
        var lastModifiedById: String? = null
        var lastModifiedDate: String? = null
        var ownerId: String? = null
        var ownerName: SecureString? = null
        var phone: SecureString? = null
        var priority: String? = null
        var status: String? = null
        var subject: SecureString? = null
        var type: String? = null
        var webLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, however deeply
                    // nested.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for id fails here, while a missing id key fails later
                    // through missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    accountId = nullableStringAdapter.fromJson(reader)
                    // Option index n clears bit n: 0xfffffffd is every bit but bit 1. The bit is
                    // cleared even when the value is JSON null, so an explicit null beats the
                    // default, and a repeated key just overwrites the earlier value.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    caseNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    closedDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    contactMobile = nullableSecureStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    createdById = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    createdDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    description = nullableSecureStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    email = nullableSecureStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    fax = nullableSecureStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    lastModifiedById = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    lastModifiedDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    ownerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    ownerName = nullableSecureStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    phone = nullableSecureStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    priority = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    subject = nullableSecureStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    webLink = nullableStringAdapter.fromJson(reader)
                    // Bit 0 is never cleared because id has no default. Example: input with only
                    // id and caseNumber leaves mask0 at -1 with just bit 2 cleared, so every
                    // property except id and caseNumber takes its default.
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
            }
        }
        reader.endObject()
        // The types list the twenty properties in declaration order, then the Int mask and the
        // marker type, matching the constructor Kotlin provides for calls with default arguments;
        // any mismatch throws NoSuchMethodException.
        val localConstructor: Constructor<RemoteCaseDetails> = this.constructorRef ?:
            RemoteCaseDetails::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    SecureString::class.java, String::class.java, String::class.java, SecureString::class.java,
                    SecureString::class.java, SecureString::class.java, String::class.java, String::class.java,
                    String::class.java, SecureString::class.java, SecureString::class.java, String::class.java,
                    String::class.java, SecureString::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the same order as the types above, and the trailing null fills the
        // marker slot; a missing id throws before anything is constructed.
        val result = localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            accountId,
            caseNumber,
            closedDate,
            contactMobile,
            createdById,
            createdDate,
            description,
            email,
            fax,
            lastModifiedById,
            lastModifiedDate,
            ownerId,
            ownerName,
            phone,
            priority,
            status,
            subject,
            type,
            webLink,
            mask0,
            null
        )
        return result
    }

    /**
     * Keys are written in the same fixed order as options on every call, and null optional values
     * are passed to the delegate adapters instead of being skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteCaseDetails?) {
        if (value_ == null) {
            // A null root value is rejected; callers that need it wrap this adapter with
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // id is non-null in the model, so it goes through the non-null adapter.
        stringAdapter.toJson(writer, value_.id)
        writer.name("accountId")
        nullableStringAdapter.toJson(writer, value_.accountId)
        writer.name("caseNumber")
        nullableStringAdapter.toJson(writer, value_.caseNumber)
        writer.name("closedDate")
        nullableStringAdapter.toJson(writer, value_.closedDate)
        writer.name("contactMobile")
        nullableSecureStringAdapter.toJson(writer, value_.contactMobile)
        writer.name("createdById")
        nullableStringAdapter.toJson(writer, value_.createdById)
        writer.name("createdDate")
        nullableStringAdapter.toJson(writer, value_.createdDate)
        writer.name("description")
        nullableSecureStringAdapter.toJson(writer, value_.description)
        writer.name("email")
        nullableSecureStringAdapter.toJson(writer, value_.email)
        writer.name("fax")
        nullableSecureStringAdapter.toJson(writer, value_.fax)
        writer.name("lastModifiedById")
        nullableStringAdapter.toJson(writer, value_.lastModifiedById)
        writer.name("lastModifiedDate")
        nullableStringAdapter.toJson(writer, value_.lastModifiedDate)
        writer.name("ownerId")
        nullableStringAdapter.toJson(writer, value_.ownerId)
        writer.name("ownerName")
        nullableSecureStringAdapter.toJson(writer, value_.ownerName)
        writer.name("phone")
        nullableSecureStringAdapter.toJson(writer, value_.phone)
        writer.name("priority")
        nullableStringAdapter.toJson(writer, value_.priority)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("subject")
        nullableSecureStringAdapter.toJson(writer, value_.subject)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("webLink")
        nullableStringAdapter.toJson(writer, value_.webLink)
        // Closes the object opened above, after all twenty names have been written.
        writer.endObject()
    }
}
