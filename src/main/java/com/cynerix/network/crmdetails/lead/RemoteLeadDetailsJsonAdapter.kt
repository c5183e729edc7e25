/*
 * Converts lead records between JSON objects and RemoteLeadDetails for Moshi. fromJson matches
 * each key against the options table and reads its value with one of three delegate adapters. For
 * each key it reads, it clears that field's bit in an Int mask. It then builds the object through
 * a constructor found by reflection that takes the mask, and caches that constructor for later
 * calls. toJson writes all 22 keys in a fixed order, and keys missing from the table are skipped
 * on read.
 */
package com.cynerix.network.crmdetails.lead

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteLeadDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteLeadDetails>() {

  /**
   * Key order here is the contract for selectName. The index it returns picks the when branch in
   * fromJson, and the same number is the bit cleared in the mask. Inserting or reordering a key
   * means renumbering both the branches and their mask constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "company",
      "createdById", "createdByName", "createdDate", "description", "email", "fax", "firstName",
      "lastModifiedById", "lastModifiedByName", "lastModifiedDate", "lastName", "mobilePhone",
      "name", "ownerId", "ownerName", "phone", "rating", "status", "title", "webLink")
  /**
   * Delegate for the required id; when it yields null, fromJson throws unexpectedNull rather than
   * storing it.
   */
  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
  private val nullableSecureStringAdapter =
      moshi.adapter<SecureString?>(SecureString::class.java, emptySet(), "company")
  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
      "createdById")

  @Volatile
  private var constructorRef: Constructor<RemoteLeadDetails>? = null

  /**
   * The capacity 39 is the exact length of the built text: 21 characters for the prefix, 17 for
   * the class name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RemoteLeadDetails").append(')') }

  override fun fromJson(reader: JsonReader): RemoteLeadDetails {
    var id: String? = null
    var company: SecureString? = null
    var createdById: String? = null
    var createdByName: SecureString? = null
    var createdDate: String? = null
    var description: SecureString? = null
    var email: SecureString? = null
    var fax: SecureString? = null
    var firstName: SecureString? = null
    var lastModifiedById: String? = null
    var lastModifiedByName: SecureString? = null
    var lastModifiedDate: String? = null
    var lastName: SecureString? = null
    var mobilePhone: SecureString? = null
    var name: SecureString? = null
    var ownerId: String? = null
    var ownerName: SecureString? = null
    var phone: SecureString? = null
    var rating: String? = null
    var status: String? = null
    var title: SecureString? = null
    var webLink: String? = null
    // Bits still set tell the synthetic constructor which properties take their defaults.
    var mask = -1
    // Every field starts null and the mask starts with all 32 bits set. Each recognized key clears
    // bit n, where n is its option index. For example, a body with only id and email leaves the
    // mask at 0xffffffbf, so only email is passed as read.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching option index, or -1 without consuming the key when nothing
      // matches. A key that appears twice is read twice, and the later value wins.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            // A null id is rejected here as soon as it is read. An absent id is caught only later,
            // when the constructor arguments are built.
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          company = nullableSecureStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is an explicit JSON null. A null in the body is
          // therefore passed as null instead of letting the property fall back to its default.
          mask = mask and 0xfffffffdL.toInt()
        }
        2 -> {
          createdById = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffbL.toInt()
        }
        3 -> {
          createdByName = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7L.toInt()
        }
        4 -> {
          createdDate = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffefL.toInt()
        }
        5 -> {
          description = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdfL.toInt()
        }
        6 -> {
          email = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbfL.toInt()
        }
        7 -> {
          fax = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7fL.toInt()
        }
        8 -> {
          firstName = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeffL.toInt()
        }
        9 -> {
          lastModifiedById = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdffL.toInt()
        }
        10 -> {
          lastModifiedByName = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xfffffbffL.toInt()
        }
        11 -> {
          lastModifiedDate = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffff7ffL.toInt()
        }
        12 -> {
          lastName = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xffffefffL.toInt()
        }
        13 -> {
          mobilePhone = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xffffdfffL.toInt()
        }
        14 -> {
          name = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xffffbfffL.toInt()
        }
        15 -> {
          ownerId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffff7fffL.toInt()
        }
        16 -> {
          ownerName = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xfffeffffL.toInt()
        }
        17 -> {
          phone = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xfffdffffL.toInt()
        }
        18 -> {
          rating = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffbffffL.toInt()
        }
        19 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfff7ffffL.toInt()
        }
        20 -> {
          title = nullableSecureStringAdapter.fromJson(reader)
          mask = mask and 0xffefffffL.toInt()
        }
        21 -> {
          webLink = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffdfffffL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types follow the property order, then an Int for the mask and the marker type.
    // The marker type tells the synthetic defaults constructor apart from the regular one.
    val localConstructor = constructorRef
        ?: RemoteLeadDetails::class.java.getDeclaredConstructor(String::class.java,
            SecureString::class.java, String::class.java, SecureString::class.java,
            String::class.java, SecureString::class.java, SecureString::class.java,
            SecureString::class.java, SecureString::class.java, String::class.java,
            SecureString::class.java, String::class.java, SecureString::class.java,
            SecureString::class.java, SecureString::class.java, String::class.java,
            SecureString::class.java, SecureString::class.java, String::class.java,
            String::class.java, SecureString::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The final null fills the marker parameter. A missing id throws missingProperty while the
    // arguments are evaluated, before the constructor runs, so no half-built object is returned.
    val result = localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        company,
        createdById,
        createdByName,
        createdDate,
        description,
        email,
        fax,
        firstName,
        lastModifiedById,
        lastModifiedByName,
        lastModifiedDate,
        lastName,
        mobilePhone,
        name,
        ownerId,
        ownerName,
        phone,
        rating,
        status,
        title,
        webLink,
        mask,
        null
    )

    return result
  }

  /**
   * Emits every key even when its value is null, leaving the nullable delegates to write those
   * nulls. Only id goes through the non-null delegate.
   */
  override fun toJson(writer: JsonWriter, value: RemoteLeadDetails?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value?.id)
    writer.name("company")
    nullableSecureStringAdapter.toJson(writer, value?.company)
    writer.name("createdById")
    nullableStringAdapter.toJson(writer, value?.createdById)
    writer.name("createdByName")
    nullableSecureStringAdapter.toJson(writer, value?.createdByName)
    writer.name("createdDate")
    nullableStringAdapter.toJson(writer, value?.createdDate)
    writer.name("description")
    nullableSecureStringAdapter.toJson(writer, value?.description)
    writer.name("email")
    nullableSecureStringAdapter.toJson(writer, value?.email)
    writer.name("fax")
    nullableSecureStringAdapter.toJson(writer, value?.fax)
    writer.name("firstName")
    nullableSecureStringAdapter.toJson(writer, value?.firstName)
    writer.name("lastModifiedById")
    nullableStringAdapter.toJson(writer, value?.lastModifiedById)
    writer.name("lastModifiedByName")
    nullableSecureStringAdapter.toJson(writer, value?.lastModifiedByName)
    writer.name("lastModifiedDate")
    nullableStringAdapter.toJson(writer, value?.lastModifiedDate)
    writer.name("lastName")
    nullableSecureStringAdapter.toJson(writer, value?.lastName)
    writer.name("mobilePhone")
    nullableSecureStringAdapter.toJson(writer, value?.mobilePhone)
    writer.name("name")
    nullableSecureStringAdapter.toJson(writer, value?.name)
    writer.name("ownerId")
    nullableStringAdapter.toJson(writer, value?.ownerId)
    writer.name("ownerName")
    nullableSecureStringAdapter.toJson(writer, value?.ownerName)
    writer.name("phone")
    nullableSecureStringAdapter.toJson(writer, value?.phone)
    writer.name("rating")
    nullableStringAdapter.toJson(writer, value?.rating)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value?.status)
    writer.name("title")
    nullableSecureStringAdapter.toJson(writer, value?.title)
    writer.name("webLink")
    nullableStringAdapter.toJson(writer, value?.webLink)
    writer.endObject()
  }
}
