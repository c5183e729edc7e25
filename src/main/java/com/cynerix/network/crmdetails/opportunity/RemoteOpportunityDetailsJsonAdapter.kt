package com.cynerix.network.crmdetails.opportunity

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime
import java.lang.reflect.Constructor

internal class RemoteOpportunityDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteOpportunityDetails>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of("id", "accountId", "accountName", "amount",
            "closeDate", "contactId", "createdById", "createdByName",
            "createdDate", "description", "expectedRevenue", "isDraft",
            "lastModifiedById", "lastModifiedByName", "lastModifiedDate",
            "name", "ownerId", "ownerName", "stage", "type", "webLink")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "accountId")

    private val nullableSecureStringAdapter: JsonAdapter<SecureString?> =
        moshi.adapter(SecureString::class.java, emptySet(), "accountName")

    private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
        moshi.adapter(ZonedDateTime::class.java, emptySet(), "createdDate")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isDraft")

    @Volatile
    private var constructorRef: Constructor<RemoteOpportunityDetails>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RemoteOpportunityDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): RemoteOpportunityDetails {
        var id: String? = null
        var accountId: String? = null
        var accountName: SecureString? = null
        var amount: SecureString? = null
        var closeDate: String? = null
        var contactId: String? = null
        var createdById: String? = null
        var createdByName: SecureString? = null
        var createdDate: ZonedDateTime? = null
        var description: SecureString? = null
        var expectedRevenue: SecureString? = null
        var isDraft: Boolean? = null
        var lastModifiedById: String? = null
        var lastModifiedByName: SecureString? = null
        var lastModifiedDate: String? = null
        var name: SecureString? = null
        var ownerId: String? = null
        var ownerName: SecureString? = null
        var stage: String? = null
        var opportunityType: String? = null
        var webLink: String? = null
        // Each set bit marks a parameter that falls back to its default value
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    accountId = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    accountName = nullableSecureStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    amount = nullableSecureStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    closeDate = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    contactId = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    createdById = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    createdByName = nullableSecureStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    createdDate = nullableZonedDateTimeAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    description = nullableSecureStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    expectedRevenue = nullableSecureStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    isDraft = nullableBooleanAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    lastModifiedById = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    lastModifiedByName = nullableSecureStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    lastModifiedDate = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    name = nullableSecureStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    ownerId = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    ownerName = nullableSecureStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    stage = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    opportunityType = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    webLink = nullableStringAdapter.fromJson(reader)
                    mask  = mask and 0xFFEFFFFF.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef
            ?: RemoteOpportunityDetails::class.java.getDeclaredConstructor(String::class.java,
                String::class.java,
                SecureString::class.java,
                SecureString::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                SecureString::class.java,
                ZonedDateTime::class.java,
                SecureString::class.java,
                SecureString::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                SecureString::class.java,
                String::class.java,
                SecureString::class.java,
                String::class.java,
                SecureString::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {
                    constructorRef = it
                }
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            accountId,
            accountName,
            amount,
            closeDate,
            contactId,
            createdById,
            createdByName,
            createdDate,
            description,
            expectedRevenue,
            isDraft,
            lastModifiedById,
            lastModifiedByName,
            lastModifiedDate,
            name,
            ownerId,
            ownerName,
            stage,
            opportunityType,
            webLink,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteOpportunityDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("accountId")
        nullableStringAdapter.toJson(writer, value.accountId)
        writer.name("accountName")
        nullableSecureStringAdapter.toJson(writer, value.accountName)
        writer.name("amount")
        nullableSecureStringAdapter.toJson(writer, value.amount)
        writer.name("closeDate")
        nullableStringAdapter.toJson(writer, value.closeDate)
        writer.name("contactId")
        nullableStringAdapter.toJson(writer, value.contactId)
        writer.name("createdById")
        nullableStringAdapter.toJson(writer, value.createdById)
        writer.name("createdByName")
        nullableSecureStringAdapter.toJson(writer, value.createdByName)
        writer.name("createdDate")
        nullableZonedDateTimeAdapter.toJson(writer, value.createdDate)
        writer.name("description")
        nullableSecureStringAdapter.toJson(writer, value.description)
        writer.name("expectedRevenue")
        nullableSecureStringAdapter.toJson(writer, value.expectedRevenue)
        writer.name("isDraft")
        nullableBooleanAdapter.toJson(writer, value.isDraft)
        writer.name("lastModifiedById")
        nullableStringAdapter.toJson(writer, value.lastModifiedById)
        writer.name("lastModifiedByName")
        nullableSecureStringAdapter.toJson(writer, value.lastModifiedByName)
        writer.name("lastModifiedDate")
        nullableStringAdapter.toJson(writer, value.lastModifiedDate)
        writer.name("name")
        nullableSecureStringAdapter.toJson(writer, value.name)
        writer.name("ownerId")
        nullableStringAdapter.toJson(writer, value.ownerId)
        writer.name("ownerName")
        nullableSecureStringAdapter.toJson(writer, value.ownerName)
        writer.name("stage")
        nullableStringAdapter.toJson(writer, value.stage)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("webLink")
        nullableStringAdapter.toJson(writer, value.webLink)
        writer.endObject()
    }
}
