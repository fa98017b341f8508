/*
 * Converts between a JSON object and PhoneNumber, where every field may be absent or null. While
 * reading, fromJson tracks in a bit mask which names appeared. If all three appeared, it calls the
 * normal constructor. Otherwise it calls Kotlin's default-argument constructor with the mask, so
 * absent fields take their declared defaults. That constructor is looked up by reflection on first
 * need and kept in constructorRef for later reads.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PhoneNumberJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneNumber>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "countryPhoneCode",
      "countryCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "phoneNumber")

  // Cached synthetic constructor used when some properties fall back to their defaults.
  @Volatile
  private var constructorRef: Constructor<PhoneNumber>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PhoneNumber)"

  override fun fromJson(reader: JsonReader): PhoneNumber {
    reader.beginObject()
    var phoneNumber: String? = null
    var countryPhoneCode: String? = null
    var countryCode: String? = null
    // Starts with every bit set. Bits 0, 1 and 2 stand for phoneNumber, countryPhoneCode and
    // countryCode, and a set bit means that field uses its default.
    var `mask0`: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          phoneNumber = stringAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null counts as
          // given.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          countryPhoneCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          countryCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, so this holds only when all three names
    // appeared. Example: if only phoneNumber is present, the mask is left at 0xfffffffe and the
    // else branch runs.
    if (mask0 == 0xfffffff8.toInt()) {
      return PhoneNumber(
          phoneNumber = phoneNumber,
          countryPhoneCode = countryPhoneCode,
          countryCode = countryCode
      )
    } else {
      // If two threads miss the cache together, each looks the constructor up and the last write
      // is kept.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PhoneNumber> = this.constructorRef ?:
          PhoneNumber::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter. Bits still set in mask0 make the constructor
      // use the defaults for those fields.
      return localConstructor.newInstance(
          phoneNumber,
          countryPhoneCode,
          countryCode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PhoneNumber?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every name is written even when its value is null. Whether a null actually appears in the
    // output depends on the writer's serializeNulls setting.
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("countryPhoneCode")
    stringAdapter.toJson(writer, value_.countryPhoneCode)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.endObject()
  }
}
