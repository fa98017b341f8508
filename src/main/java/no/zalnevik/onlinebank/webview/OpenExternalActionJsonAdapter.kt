/*
 * Converts OpenExternalAction to and from a JSON object with Moshi. fromJson walks the object's
 * keys, matches each one by position against the fixed options list, collects the values into
 * locals, and builds the action only after the object ends. toJson writes all four keys in the
 * same fixed order. url goes through its own adapter and must be present and non-null, while a
 * single nullable String adapter serves all three optional fields.
 */
package no.zalnevik.onlinebank.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class OpenExternalActionJsonAdapter(moshi: Moshi) : JsonAdapter<OpenExternalAction>() {

    /**
     * selectName returns a position in this list, so the order must match the when branches in
     * fromJson: 0 is url, 1 is finishUrl, 2 is successIndicator and 3 is failureIndicator.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
        "finishUrl",
        "successIndicator",
        "failureIndicator"
    )


    private val urlAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "url"
    )

    private val finishUrlAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "finishUrl"
    )

    override fun fromJson(reader: JsonReader): OpenExternalAction {
        var url: String? = null
        var finishUrl: String? = null
        var successIndicator: String? = null
        var failureIndicator: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for url fails here straight away, while a url key that
                    // is absent is only caught after endObject.
                    url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url", "url",
                        reader
                    )
                }
                1 -> finishUrl = finishUrlAdapter.fromJson(reader)
                2 -> successIndicator = finishUrlAdapter.fromJson(reader)
                3 -> failureIndicator = finishUrlAdapter.fromJson(reader)
                -1 -> {
                    // Keys not in options give -1, and both the name and the value are skipped to
                    // keep the reader in step; for example, {"url":"a","x":1} yields an action
                    // with url "a".
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Optional fields that were never seen stay null, so a missing key and an explicit null
        // give the same result.
        return OpenExternalAction(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            finishUrl = finishUrl,
            successIndicator = successIndicator,
            failureIndicator = failureIndicator
        )
    }

    override fun toJson(writer: JsonWriter, value: OpenExternalAction?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        // Null optional values are passed to the adapter as null rather than skipped here, so
        // every key name is always emitted before its value.
        urlAdapter.toJson(writer, value!!.url)
        writer.name("finishUrl")
        finishUrlAdapter.toJson(writer, value.finishUrl)
        writer.name("successIndicator")
        finishUrlAdapter.toJson(writer, value.successIndicator)
        writer.name("failureIndicator")
        finishUrlAdapter.toJson(writer, value.failureIndicator)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OpenExternalAction)"
}
