/*
 * Reads and writes OpenBlankResponse JSON with optional "sessionId" and "requestId" strings.
 * fromJson records in a bit mask which fields arrived. When both are present it calls the primary
 * constructor directly; otherwise it uses the default-argument constructor through reflection, so
 * missing fields take their declared defaults. Unknown keys are skipped and explicit nulls throw.
 */
package no.zalnevik.onlinebank.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 *  [Util.DEFAULT_CONSTRUCTOR_MARKER] : A marker class for synthetic [kotlin.jvm.internal.DefaultConstructorMarker] parameters in Kotlin [Constructor].
 *
 */

class OpenBlankResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OpenBlankResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of(
    "sessionId",
    "requestId"
  )

  private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "sessionId")

  @Volatile
  private var constructorRef: Constructor<OpenBlankResponse>? = null

  override fun fromJson(reader: JsonReader): OpenBlankResponse {
    reader.beginObject()
    var sessionId: String? = null
    var requestId: String? = null
    // All bits start set; reading sessionId clears bit 0 and reading requestId clears bit 1. A bit
    // left set tells the default constructor to use that parameter's default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "sessionId", "sessionId", reader
          )
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "requestId", "requestId", reader
          )
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    return if (mask0 == 0xfffffffc.toInt()) {
      OpenBlankResponse(sessionId as String, requestId as String)
    } else {
      val localConstructor: Constructor<OpenBlankResponse> = this.constructorRef ?: OpenBlankResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter; a null field here is one the mask marks for
      // its default.
      localConstructor.newInstance(sessionId, requestId, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: OpenBlankResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both fields are always written, even when they hold their defaults.
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value.sessionId)

    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)

    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(")
    append("OpenBlankResponse")
    append(')')
  }
}
