/*
 * Converts InsufficientFundsData to and from a JSON object with the keys accountNumber and amount,
 * passing each value to an adapter obtained from the given Moshi. Reading skips unknown keys and
 * requires both known keys with non-null values. Writing always emits both keys in a fixed order.
 */
package no.zalnevik.onlinebank.quickActions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InsufficientFundsDataJsonAdapter(moshi: Moshi) : JsonAdapter<InsufficientFundsData>() {
  /**
   * The position of each name is the index that selectName returns: 0 for accountNumber and 1 for
   * amount. Reordering these names requires reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accountNumber", "amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accountNumber")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "amount")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InsufficientFundsData").append(')')
  }

  override fun fromJson(reader: JsonReader): InsufficientFundsData {
    var accountNumber: String? = null
    var amount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped along with its value, so
          // {"accountNumber":"x","amount":5,"extra":true} still parses.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null value fails here, while a key that is absent fails later through
        // missingProperty. If a key appears twice, its last value is kept.
        0 -> accountNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountNumber", "accountNumber", reader)
        1 -> amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
      }
    }
    reader.endObject()
    return InsufficientFundsData(
        accountNumber = accountNumber ?: throw Util.missingProperty("accountNumber", "accountNumber", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: InsufficientFundsData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountNumber")
    stringAdapter.toJson(writer, value.accountNumber)
    writer.name("amount")
    intAdapter.toJson(writer, value.amount)
    writer.endObject()
  }
}
