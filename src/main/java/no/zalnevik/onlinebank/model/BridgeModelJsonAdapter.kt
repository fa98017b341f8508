/*
 * Converts BridgeModel to and from JSON with Moshi. promiseId and action go through a String
 * adapter that rejects nulls, and payload and userChallenge go through a nullable one. fromJson
 * tracks only userChallenge in its mask, since that is the only defaulted parameter. The
 * missing-key checks for the two required strings run after the whole object has been read. toJson
 * writes all four properties in order.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BridgeModelJsonAdapter(moshi: Moshi) : JsonAdapter<BridgeModel>() {
    override fun toString(): kotlin.String = buildString(31) {
        append("GeneratedJsonAdapter(").append("BridgeModel").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<BridgeModel>? = null


    private val options: JsonReader.Options = JsonReader.Options.of("promiseId",
            "action",
            "payload",
            "userChallenge"
    )


    private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(),
            "promiseId"
    )


    /**
     * A second adapter instance for the same String type, used where JSON null must be accepted
     * rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java,
            emptySet(), "payload"
    )


    override fun fromJson(reader: JsonReader): BridgeModel {
        var promiseId: kotlin.String? = null
        var action: kotlin.String? = null
        var payload: kotlin.String? = null
        var userChallenge: kotlin.String? = null
        // Only bit 8, for userChallenge as the fourth parameter, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> promiseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promiseId",
                        "promiseId",
                        reader
                )

                1 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
                        "action",
                        reader
                )

                // payload has no default and no mask bit: an absent key and an explicit null both
                // leave it null.
                2 -> payload = nullableStringAdapter.fromJson(reader)

                3 -> {
                    userChallenge = nullableStringAdapter.fromJson(reader)
                    // Clearing the bit records that userChallenge came from the JSON, even when
                    // the value was null.
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9 means userChallenge was present; either way the result is the same, because its
        // default is null as well.
        return if (mask0 == -9) {
            BridgeModel(promiseId = promiseId ?: throw Util.missingProperty("promiseId", "promiseId", reader),
                    action = action ?: throw Util.missingProperty("action", "action", reader),
                    payload = payload,
                    userChallenge = userChallenge
            )
        } else {
            val localConstructor = constructorRef ?: BridgeModel::class.java.getDeclaredConstructor(kotlin.String::class.java,
                        kotlin.String::class.java,
                        kotlin.String::class.java,
                        kotlin.String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { constructorRef = it }
            // With mask0 still -1, the defaults constructor substitutes the declared null for
            // userChallenge; a missing promiseId or action throws before construction.
            localConstructor.newInstance(promiseId ?: throw Util.missingProperty("promiseId", "promiseId", reader),
                    action ?: throw Util.missingProperty("action", "action", reader),
                    payload,
                    userChallenge,
                    mask0,
                    null
            )
        }
    }


    /**
     * Throws on a null model; nullable payload and userChallenge are handed to the writer, which
     * decides by its own null setting whether they appear.
     */
    override fun toJson(writer: JsonWriter, value: BridgeModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("promiseId")
        stringAdapter.toJson(writer, value.promiseId)

        writer.name("action")
        stringAdapter.toJson(writer, value.action)

        writer.name("payload")
        nullableStringAdapter.toJson(writer, value.payload)

        writer.name("userChallenge")
        nullableStringAdapter.toJson(writer, value.userChallenge)

        writer.endObject()
    }
}
