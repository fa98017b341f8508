/*
 * Converts AuthSigningResponse to and from JSON with Moshi, using one String adapter for all five
 * fields. fromJson rejects explicit JSON nulls as each key is read. After the object ends it
 * rejects any missing required key. Only deviceName has a default, so the mask tracks a single
 * bit. If deviceName was read, the primary constructor is called. Otherwise the cached defaults
 * constructor runs the DeviceInfoHandler default. toJson writes the five properties in declaration
 * order.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AuthSigningResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthSigningResponse>() {
    override fun toString(): kotlin.String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AuthSigningResponse").append(')')
    }

    /**
     * Filled on the first fromJson call that lacks deviceName and reused later; volatile so other
     * threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AuthSigningResponse>? = null


    /**
     * Indices here are the case numbers in fromJson's when, so reordering names means renumbering
     * the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("signatureBase64",
            "deviceIdentifier",
            "authMethod",
            "deviceName",
            "stringToSign"
    )


    /**
     * Typed non-null, yet fromJson can still return null for a JSON null, which is why every read
     * below is followed by a null check.
     */
    private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, emptySet(),
            "signatureBase64"
    )


    override fun fromJson(reader: JsonReader): AuthSigningResponse {
        var signatureBase64: kotlin.String? = null
        var deviceIdentifier: kotlin.String? = null
        var authMethod: kotlin.String? = null
        var deviceName: kotlin.String? = null
        var stringToSign: kotlin.String? = null
        // Only bit 8 is ever cleared, because deviceName, the fourth parameter, is the sole
        // property with a default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The required fields do not touch the mask; their absence is caught only after
                // endObject, through missingProperty.
                0 -> signatureBase64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signatureBase64",
                        "signatureBase64",
                        reader
                )

                1 -> deviceIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceIdentifier",
                        "deviceIdentifier",
                        reader
                )

                2 -> authMethod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authMethod",
                        "authMethod",
                        reader
                )

                3 -> {
                    deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName",
                            "deviceName",
                            reader
                    )
                    // Clearing bit 8 tells the code below that a real deviceName was read, so the
                    // default must not be applied.
                    mask0 = mask0 and 8.inv()
                }

                4 -> stringToSign = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stringToSign",
                        "stringToSign",
                        reader
                )

                -1 -> {
                    // Unrecognised keys are skipped name and value; a repeated key keeps its last
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9 is -1 without bit 8, so deviceName was present; the cast below relies on that,
        // because the loop has already rejected a null name.
        return if (mask0 == -9) {
            AuthSigningResponse(signatureBase64 = signatureBase64 ?: throw Util.missingProperty("signatureBase64",
                            "signatureBase64",
                            reader
                    ),
                    deviceIdentifier = deviceIdentifier ?: throw Util.missingProperty("deviceIdentifier",
                            "deviceIdentifier",
                            reader
                    ),
                    authMethod = authMethod ?: throw Util.missingProperty("authMethod",
                            "authMethod",
                            reader
                    ),
                    deviceName = deviceName as kotlin.String,
                    stringToSign = stringToSign ?: throw Util.missingProperty("stringToSign",
                            "stringToSign",
                            reader
                    )
            )
        } else {
            // Looked up with five Strings, the int mask and the marker type, matching the defaults
            // constructor Kotlin generates for the class.
            val localConstructor = constructorRef ?: AuthSigningResponse::class.java.getDeclaredConstructor(kotlin.String::class.java,
                        kotlin.String::class.java,
                        kotlin.String::class.java,
                        kotlin.String::class.java,
                        kotlin.String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { constructorRef = it }
            // Here mask0 is -1, so deviceName is passed as null and the constructor replaces it
            // with DeviceInfoHandler.deviceName(); required fields are checked in argument order,
            // so the first missing one is reported.
            localConstructor.newInstance(signatureBase64 ?: throw Util.missingProperty("signatureBase64", "signatureBase64", reader),
                    deviceIdentifier ?: throw Util.missingProperty("deviceIdentifier", "deviceIdentifier", reader),
                    authMethod ?: throw Util.missingProperty("authMethod", "authMethod", reader),
                    deviceName,
                    stringToSign ?: throw Util.missingProperty("stringToSign", "stringToSign", reader),
                    mask0,
                    null
            )
        }
    }


    /**
     * A null value throws; callers needing to write null must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AuthSigningResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("signatureBase64")
        stringAdapter.toJson(writer, value.signatureBase64)

        writer.name("deviceIdentifier")
        stringAdapter.toJson(writer, value.deviceIdentifier)

        writer.name("authMethod")
        stringAdapter.toJson(writer, value.authMethod)

        writer.name("deviceName")
        stringAdapter.toJson(writer, value.deviceName)

        writer.name("stringToSign")
        stringAdapter.toJson(writer, value.stringToSign)

        writer.endObject()
    }
}
