/*
 * Turns a JSON contact object into a RemoteContact and writes one back out, using Moshi. fromJson
 * reads keys into locals and clears one bit of an int mask for each optional key it sees. It then
 * calls the reflected Kotlin defaults constructor, so keys that never appeared get their declared
 * defaults. The nested email and phone lists go through list adapters built from the same Moshi
 * instance, and the reflected constructor is looked up once and cached on the adapter.
 */
package com.cynerix.network.contact.contact

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RemoteContactJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteContact>() {
  /**
   * The order of these names fixes the index selectName returns, and each index is tied to one
   * branch below and to bit n of mask0; reordering names without moving the branches and masks
   * would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("addressCity", "addressRegion",
      "addressStreetAddress", "birthdayDate", "displayName", "emailAddresses", "firstName", "id",
      "lastName", "middleName", "organizationName", "organizationTitle", "phoneNumbers", "photo",
      "service", "contactPage")

  /**
   * Shared by all thirteen optional text fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "addressCity")

  private val nullableListOfRemoteEmailAddressAdapter:
      JsonAdapter<List<RemoteEmailAddress>?> =
      moshi.adapter<List<RemoteEmailAddress>?>(Types.newParameterizedType(List::class.java,
      RemoteEmailAddress::class.java), emptySet(), "emailAddresses")

  /**
   * Used only for id; when it returns null for a JSON null, the id branch raises unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val nullableListOfRemotePhoneNumberAdapter:
      JsonAdapter<List<RemotePhoneNumber>?> =
      moshi.adapter<List<RemotePhoneNumber>?>(Types.newParameterizedType(List::class.java,
      RemotePhoneNumber::class.java), emptySet(), "phoneNumbers")

  @Volatile
  private var constructorRef: Constructor<RemoteContact>? = null

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RemoteContact").append(')') }

  public override fun fromJson(reader: JsonReader): RemoteContact {
    var addressCity: String? = null
    var addressRegion: String? = null
    var addressStreetAddress: String? = null
    var birthdayDate: String? = null
    var displayName: String? = null
    var emailAddresses: List<RemoteEmailAddress>? = null
    var firstName: String? = null
    var id: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var organizationName: String? = null
    var organizationTitle: String? = null
    var phoneNumbers: List<RemotePhoneNumber>? = null
    var photo: String? = null
    var service: String? = null
    var contactPage: String? = null
    // All 32 bits start set; each optional key that is read clears its bit, and every bit still
    // set makes the synthetic constructor use that parameter's default. JSON with only id and
    // addressCity gives -1 and 0xfffffffe = -2, so addressCity comes from the input and the other
    // optional fields take defaults. The id branch clears no bit.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // Index in options, or -1 for an unlisted name; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null is stored and still clears the bit, so an explicit null replaces the
            // default, whereas an absent key keeps it.
            addressCity = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            addressRegion = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            addressStreetAddress = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            birthdayDate = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            displayName = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            // An error in any list element propagates out of fromJson.
            emailAddresses = nullableListOfRemoteEmailAddressAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            firstName = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
            // A present but null id fails here; an absent id is caught after the loop.
            id = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("id", "id", reader)
        }
        8 -> {
            lastName = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
            middleName = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
            organizationName = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
            organizationTitle = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
            phoneNumbers = nullableListOfRemotePhoneNumberAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
            photo = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
            service = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
            contactPage = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffff7fff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Drops the unknown key and its whole value, nested or not, and keeps reading.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Types must match the synthetic defaults constructor exactly: the sixteen properties in
    // declaration order, one int mask, then DefaultConstructorMarker. The first successful lookup
    // is stored in constructorRef.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<RemoteContact> = this.constructorRef ?:
        RemoteContact::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, List::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        List::class.java, String::class.java, String::class.java, String::class.java, Int::class.java,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    @Suppress("ImplicitNullableNothingType") // we are using reflection API
    val localConstructorParameters = arrayOfNulls<Any>(18)
    localConstructorParameters[0] = addressCity
    localConstructorParameters[1] = addressRegion
    localConstructorParameters[2] = addressStreetAddress
    localConstructorParameters[3] = birthdayDate
    localConstructorParameters[4] = displayName
    localConstructorParameters[5] = emailAddresses
    localConstructorParameters[6] = firstName
    // A missing id raises missingProperty before any constructor call.
    localConstructorParameters[7] = id ?: throw Util.missingProperty("id", "id", reader)
    localConstructorParameters[8] = lastName
    localConstructorParameters[9] = middleName
    localConstructorParameters[10] = organizationName
    localConstructorParameters[11] = organizationTitle
    localConstructorParameters[12] = phoneNumbers
    localConstructorParameters[13] = photo
    localConstructorParameters[14] = service
    localConstructorParameters[15] = contactPage
    localConstructorParameters[16] = mask0
    // Marker slot, always null; it only gives the synthetic constructor a distinct signature.
    localConstructorParameters[17] = null
    return localConstructor.newInstance(*localConstructorParameters)
  }

  public override fun toJson(writer: JsonWriter, value: RemoteContact?) {
    // Throws instead of writing JSON null for the whole contact; wrapping the adapter with
    // nullSafe() covers that case.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys follow the same order as options, nullable ones included; whether a null value shows up
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("addressCity")
    nullableStringAdapter.toJson(writer, value.addressCity)
    writer.name("addressRegion")
    nullableStringAdapter.toJson(writer, value.addressRegion)
    writer.name("addressStreetAddress")
    nullableStringAdapter.toJson(writer, value.addressStreetAddress)
    writer.name("birthdayDate")
    nullableStringAdapter.toJson(writer, value.birthdayDate)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value.displayName)
    writer.name("emailAddresses")
    nullableListOfRemoteEmailAddressAdapter.toJson(writer, value.emailAddresses)
    writer.name("firstName")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("lastName")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("middleName")
    nullableStringAdapter.toJson(writer, value.middleName)
    writer.name("organizationName")
    nullableStringAdapter.toJson(writer, value.organizationName)
    writer.name("organizationTitle")
    nullableStringAdapter.toJson(writer, value.organizationTitle)
    writer.name("phoneNumbers")
    nullableListOfRemotePhoneNumberAdapter.toJson(writer, value.phoneNumbers)
    writer.name("photo")
    nullableStringAdapter.toJson(writer, value.photo)
    writer.name("service")
    nullableStringAdapter.toJson(writer, value.service)
    writer.name("contactPage")
    nullableStringAdapter.toJson(writer, value.contactPage)
    writer.endObject()
  }
}
