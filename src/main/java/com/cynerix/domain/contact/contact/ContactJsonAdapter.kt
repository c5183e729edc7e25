/*
 * Converts Contact objects to and from JSON objects with sixteen named properties, using Moshi's
 * streaming reader and writer. Reading matches each name against a fixed option table and passes
 * each value to an adapter fetched once from the Moshi instance. It records in a bitmask which
 * optional properties appeared, then builds the Contact through a cached constructor that takes
 * that mask, so absent properties fall back to defaults while present ones, even explicit nulls,
 * are used as read. Writing emits the names in the option table's order.
 */
package com.cynerix.domain.contact.contact

import com.cynerix.domain.common.model.IntegrationSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for serializing and deserializing [Contact].
 */
class ContactJsonAdapter(moshi: Moshi) : JsonAdapter<Contact>() {
    /**
     * Names are matched by position: selectName returns the index of the matching entry, and
     * fromJson's branches and mask bits assume this exact order (id is 0, contactPage is 15), so
     * reordering or adding a name means updating both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "addressCity", "addressRegion", "addressStreetAddress",
        "birthdayDate", "displayName", "emailAddresses", "firstName",
        "lastName", "middleName", "organizationName", "organizationTitle",
        "phoneNumbers", "photo", "service", "contactPage"
    )

    /**
     * Both string adapters are fetched for the same type; id's non-null rule is enforced by the
     * explicit null check in fromJson, not by the adapter chosen.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "addressCity")
    private val nullableListOfEmailAddressAdapter: JsonAdapter<List<EmailAddress>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EmailAddress::class.java), setOf(), "emailAddresses")

    private val nullableListOfPhoneNumberAdapter: JsonAdapter<List<PhoneNumber>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PhoneNumber::class.java),
            setOf(),
            "phoneNumbers"
        )

    private val nullableIntegrationSourceAdapter: JsonAdapter<IntegrationSource?> =
        moshi.adapter(IntegrationSource::class.java, setOf(), "service")

    /**
     * The builder capacity equals the label length: 21 characters of prefix, 7 for the class name
     * and 1 for the closing parenthesis make 29.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Contact").append(')')
    }

    // Cached synthetic constructor that applies default values for properties absent from the JSON
    @Volatile
    private var constructorRef: Constructor<Contact>? = null

    /**
     * Only id is required; every other property is optional, and a repeated name keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): Contact {
        var addressCity: String? = null
        var addressRegion: String? = null
        var addressStreetAddress: String? = null
        var birthdayDate: String? = null
        var displayName: String? = null
        var emailAddresses: List<EmailAddress>? = null
        var firstName: String? = null
        var id: String? = null
        var lastName: String? = null
        var middleName: String? = null
        var organizationName: String? = null
        var organizationTitle: String? = null
        var phoneNumbers: List<PhoneNumber>? = null
        var photo: String? = null
        var service: IntegrationSource? = null
        var contactPage: String? = null
        // Starts with all bits set, meaning every parameter takes its default; each optional
        // property that appears clears bit n for option index n. For JSON holding only id and
        // firstName, only bit 7 (128) is cleared, so the other fourteen optional properties take
        // defaults. Bit 0 is never cleared.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null for id fails here at once; an absent id is reported
                    // only after the whole object is read.
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }

                1 -> {
                    addressCity = this.nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // kept instead of falling back to the default.
                    mask = mask and 2.inv()
                }

                2 -> {
                    addressRegion = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    addressStreetAddress = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    birthdayDate = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    displayName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    emailAddresses = this.nullableListOfEmailAddressAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    firstName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    lastName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    middleName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    organizationName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    organizationTitle = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    phoneNumbers = this.nullableListOfPhoneNumberAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }

                13 -> {
                    photo = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }

                14 -> {
                    service = this.nullableIntegrationSourceAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }

                15 -> {
                    contactPage = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 32768.inv()
                }

                -1 -> {
                    // When selectName returns -1 the unknown name is not consumed, so both the
                    // name and its value are skipped to reach the next property.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The lookup runs once and is cached in constructorRef; concurrent readers may each
        // perform it, and the field keeps whichever result is written last. The parameters are the
        // sixteen property types in option order, then the int mask and the marker type of
        // Kotlin's default-argument constructors.
        val localConstructor: Constructor<Contact> = this.constructorRef ?: Contact::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            String::class.java,
            IntegrationSource::class.java,
            String::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // The constructor is resolved before this check, so an object lacking id still triggers
        // the lookup before the missing-property error.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else {
            // Arguments follow the parameter list exactly: id, the fifteen optional values, the
            // mask, then null for the marker. For a parameter with a declared default whose bit is
            // still set, that default replaces the null passed here.
            return localConstructor.newInstance(
                *arrayOf(
                    id,
                    addressCity,
                    addressRegion,
                    addressStreetAddress,
                    birthdayDate,
                    displayName,
                    emailAddresses,
                    firstName,
                    lastName,
                    middleName,
                    organizationName,
                    organizationTitle,
                    phoneNumbers,
                    photo,
                    service,
                    contactPage,
                    mask,
                    null
                )
            )
        }
    }

    /**
     * A null optional value is written or dropped according to the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value: Contact?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            this.stringAdapter.toJson(writer, value.id)
            writer.name("addressCity")
            this.nullableStringAdapter.toJson(writer, value.addressCity)
            writer.name("addressRegion")
            this.nullableStringAdapter.toJson(writer, value.addressRegion)
            writer.name("addressStreetAddress")
            this.nullableStringAdapter.toJson(writer, value.addressStreetAddress)
            writer.name("birthdayDate")
            this.nullableStringAdapter.toJson(writer, value.birthdayDate)
            writer.name("displayName")
            this.nullableStringAdapter.toJson(writer, value.displayName)
            writer.name("emailAddresses")
            this.nullableListOfEmailAddressAdapter.toJson(writer, value.emailAddresses)
            writer.name("firstName")
            this.nullableStringAdapter.toJson(writer, value.firstName)
            writer.name("lastName")
            this.nullableStringAdapter.toJson(writer, value.lastName)
            writer.name("middleName")
            this.nullableStringAdapter.toJson(writer, value.middleName)
            writer.name("organizationName")
            this.nullableStringAdapter.toJson(writer, value.organizationName)
            writer.name("organizationTitle")
            this.nullableStringAdapter.toJson(writer, value.organizationTitle)
            writer.name("phoneNumbers")
            this.nullableListOfPhoneNumberAdapter.toJson(writer, value.phoneNumbers)
            writer.name("photo")
            this.nullableStringAdapter.toJson(writer, value.photo)
            writer.name("service")
            this.nullableIntegrationSourceAdapter.toJson(writer, value.service)
            writer.name("contactPage")
            this.nullableStringAdapter.toJson(writer, value.contactPage)
            writer.endObject()
        }
    }
}
