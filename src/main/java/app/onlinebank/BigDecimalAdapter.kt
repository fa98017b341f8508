package app.onlinebank

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.math.BigDecimal

/**
 * A JSON adapter that reads BigDecimal values from JSON strings and writes them as JSON numbers.
 */
class BigDecimalAdapter : JsonAdapter<BigDecimal>() {
    override fun fromJson(reader: JsonReader): BigDecimal? {
        return if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Any>()
            null
        } else {
            BigDecimal(reader.nextString()) // Deserialize it as a String
        }
    }

    override fun toJson(writer: JsonWriter, value: BigDecimal?) {
        if (value == null) {
            writer.value(0L) // A missing value is written as zero
        } else {
            writer.value(value) // Serialize it as a JSON number
        }
    }
}
