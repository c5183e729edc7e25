/*
 * Converts RemoteCrmActivity to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson matches each key against the options table, reads its value through one of two shared
 * delegates, and records in a bit mask which defaulted parameters appeared. It then builds the
 * object through the default-argument constructor, found by reflection and cached. toJson writes
 * all fourteen keys back through the same delegates, and unknown keys are skipped on read.
 */
package com.cynerix.network.crmdetails.activity

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RemoteCrmActivityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemoteCrmActivity>() {
  /**
   * Order matters: selectName returns a key's position in this list, so 0 is id and 13 is
   * activityDate, and both the when branches and the mask bits in fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "description",
      "endDateTime", "lastModifiedDate", "ownerId", "ownerName", "startDateTime", "status",
      "subject", "subtype", "whatId", "whoId", "rating", "activityDate")

  /**
   * One delegate serves all eleven String properties; the trailing "id" is only a field name for
   * the lookup and does not tie the adapter to id.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Shared by description, ownerName and subject; the Moshi instance must be able to supply a
   * SecureString adapter, because it is requested when this adapter is built.
   */
  private val nullableSecureStringAdapter: JsonAdapter<SecureString?> =
      moshi.adapter(SecureString::class.java, emptySet(), "description")

  @Volatile
  private var constructorRef: Constructor<RemoteCrmActivity>? = null

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RemoteCrmActivity").append(')') }

  public override fun fromJson(reader: JsonReader): RemoteCrmActivity {
    var id: String? = null
    var description: SecureString? = null
    var endDateTime: String? = null
    var lastModifiedDate: String? = null
    var ownerId: String? = null
    var ownerName: SecureString? = null
    var startDateTime: String? = null
    var status: String? = null
    var subject: SecureString? = null
    var subtype: String? = null
    var whatId: String? = null
    var whoId: String? = null
    var rating: String? = null
    var activityDate: String? = null
    // A cleared bit marks a parameter read from JSON; set bits fall back to the constructor default
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id has no default in RemoteCrmActivity, so it has no mask bit and stays null when
        // absent.
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> {
          description = nullableSecureStringAdapter.fromJson(reader)
          // Each constant is the inverse of 1 shl index, here ~0x2 for index 1; if only
          // description and status arrive, mask0 ends as 0xffffff7d and every other defaulted
          // parameter keeps its default. An explicit JSON null also clears the bit.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          endDateTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          lastModifiedDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          ownerId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          ownerName = nullableSecureStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          startDateTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          subject = nullableSecureStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          subtype = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          whatId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          whoId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          rating = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          activityDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown names give -1; the name and its whole value, nested or not, are discarded.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Kotlin compiles a constructor taking the fourteen properties, an Int mask and a
    // DefaultConstructorMarker; only this signature lets mask0 choose which parameters fall back
    // to defaults.
    val localConstructor: Constructor<RemoteCrmActivity> = this.constructorRef
        ?: RemoteCrmActivity::class.java.getDeclaredConstructor(String::class.java,
            SecureString::class.java, String::class.java, String::class.java, String::class.java,
            SecureString::class.java, String::class.java, String::class.java,
            SecureString::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The final null fills the marker parameter.
    return localConstructor.newInstance(
        id,
        description,
        endDateTime,
        lastModifiedDate,
        ownerId,
        ownerName,
        startDateTime,
        status,
        subject,
        subtype,
        whatId,
        whoId,
        rating,
        activityDate,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: RemoteCrmActivity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in options order even when a value is null; whether a null entry shows up
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("description")
    nullableSecureStringAdapter.toJson(writer, value.description)
    writer.name("endDateTime")
    nullableStringAdapter.toJson(writer, value.endDateTime)
    writer.name("lastModifiedDate")
    nullableStringAdapter.toJson(writer, value.lastModifiedDate)
    writer.name("ownerId")
    nullableStringAdapter.toJson(writer, value.ownerId)
    writer.name("ownerName")
    nullableSecureStringAdapter.toJson(writer, value.ownerName)
    writer.name("startDateTime")
    nullableStringAdapter.toJson(writer, value.startDateTime)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("subject")
    nullableSecureStringAdapter.toJson(writer, value.subject)
    writer.name("subtype")
    nullableStringAdapter.toJson(writer, value.subtype)
    writer.name("whatId")
    nullableStringAdapter.toJson(writer, value.whatId)
    writer.name("whoId")
    nullableStringAdapter.toJson(writer, value.whoId)
    writer.name("rating")
    nullableStringAdapter.toJson(writer, value.rating)
    writer.name("activityDate")
    nullableStringAdapter.toJson(writer, value.activityDate)
    writer.endObject()
  }
}
