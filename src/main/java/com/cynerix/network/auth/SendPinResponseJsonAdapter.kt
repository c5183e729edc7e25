/*
 * Converts SendPinResponse to and from a JSON object with the keys access_token, expires_in and
 * refresh_token. Value conversion is handed to the SecureString and ZonedDateTime adapters that
 * Moshi supplies. fromJson collects fields in any order into nullable locals and then builds the
 * response. toJson writes all three keys in a fixed order.
 */
package com.cynerix.network.auth

import com.cynerix.common.secure.SecureString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

internal class SendPinResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SendPinResponse>() {
  /**
   * The index of each name here is what selectName returns, so it must match the 0, 1 and 2
   * branches in fromJson; reordering this list would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires_in",
      "refresh_token")

  private val secureStringAdapter: JsonAdapter<SecureString> = moshi.adapter(SecureString::class.java,
      emptySet(), "accessToken")

  private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> =
      moshi.adapter(ZonedDateTime::class.java, emptySet(), "expirationDate")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SendPinResponse").append(')') }

  public override fun fromJson(reader: JsonReader): SendPinResponse {
    var accessToken: SecureString? = null
    var expirationDate: ZonedDateTime? = null
    var refreshToken: SecureString? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected at once instead of leaving the field unset; if a key
        // repeats, the later value overwrites the earlier one.
        0 -> accessToken = secureStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken", "access_token", reader)
        1 -> expirationDate = zonedDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expirationDate", "expires_in", reader)
        2 -> refreshToken = secureStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked only after endObject, so a key that never appeared is reported as missing, which is
    // distinct from the unexpected-null error above.
    return SendPinResponse(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
        expirationDate = expirationDate ?: throw Util.missingProperty("expirationDate", "expires_in", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SendPinResponse?) {
    if (value == null) {
      // This adapter never writes JSON null itself; callers needing that must wrap it with
      // nullSafe.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    secureStringAdapter.toJson(writer, value.accessToken)
    writer.name("expires_in")
    zonedDateTimeAdapter.toJson(writer, value.expirationDate)
    writer.name("refresh_token")
    secureStringAdapter.toJson(writer, value.refreshToken)
    writer.endObject()
  }
}
