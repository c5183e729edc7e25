/*
 * Reads and writes IntegrationSourceContext as a JSON object with five optional keys, all handled
 * by one shared FieldsContext adapter. fromJson gathers the values it finds and records in a bit
 * mask which keys appeared. It then builds the object through the Kotlin defaults constructor, so
 * keys that never appeared fall back to their declared defaults. The constructor lookup is cached
 * in a volatile field after its first use. toJson writes every key in a fixed order and hands null
 * values to the writer unchanged.
 */
package com.cynerix.network.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class IntegrationSourceContextJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IntegrationSourceContext>() {
  /**
   * The position of each name here is the index that selectName returns, so 0 means G_SUITE and 4
   * means MICROSOFT_DYNAMICS in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("G_SUITE", "OFFICE_365",
      "SALESFORCE", "SUGAR_CRM", "MICROSOFT_DYNAMICS")

  private val nullableFieldsContextAdapter: JsonAdapter<FieldsContext?> =
      moshi.adapter(FieldsContext::class.java, emptySet(), "gsuite")

  @Volatile
  private var constructorRef: Constructor<IntegrationSourceContext>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("IntegrationSourceContext").append(')')
  }

  override fun fromJson(reader: JsonReader): IntegrationSourceContext? {
    var gsuite: FieldsContext? = null
    var office365: FieldsContext? = null
    var salesforce: FieldsContext? = null
    var sugarCrm: FieldsContext? = null
    var microsoftDynamics: FieldsContext? = null
    // Every bit starts set, and reading a key clears its bit. For example, a body with only
    // SALESFORCE clears bit 2 and leaves 0xfffffffb. A bit that stays set tells the defaults
    // constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          gsuite = nullableFieldsContextAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          office365 = nullableFieldsContextAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          salesforce = nullableFieldsContextAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          sugarCrm = nullableFieldsContextAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          microsoftDynamics = nullableFieldsContextAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<IntegrationSourceContext> = this.constructorRef ?:
        IntegrationSourceContext::class.java.getDeclaredConstructor(FieldsContext::class.java,
        FieldsContext::class.java, FieldsContext::class.java, FieldsContext::class.java,
        FieldsContext::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Two threads may race and both look the constructor up. Either result works, and the
            // volatile write shares it for later calls.
            this.constructorRef = it
        }
    // Locals for unread keys are still passed as null, but their set mask bits make the
    // constructor use the defaults instead. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        gsuite,
        office365,
        salesforce,
        sugarCrm,
        microsoftDynamics,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: IntegrationSourceContext?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("G_SUITE")
    nullableFieldsContextAdapter.toJson(writer, value.gsuite)
    writer.name("OFFICE_365")
    nullableFieldsContextAdapter.toJson(writer, value.office365)
    writer.name("SALESFORCE")
    nullableFieldsContextAdapter.toJson(writer, value.salesforce)
    writer.name("SUGAR_CRM")
    nullableFieldsContextAdapter.toJson(writer, value.sugarCrm)
    writer.name("MICROSOFT_DYNAMICS")
    nullableFieldsContextAdapter.toJson(writer, value.microsoftDynamics)
    writer.endObject()
  }
}
