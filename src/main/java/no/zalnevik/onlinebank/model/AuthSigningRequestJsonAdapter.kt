/*
 * Converts AuthSigningRequest to and from JSON with Moshi. fromJson reads keys in any order into
 * locals and records in a bit mask which defaulted parameters it saw. When every key was present
 * it calls the primary constructor; otherwise a reflectively found defaults constructor fills the
 * gaps. toJson writes all four properties in declaration order.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AuthSigningRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AuthSigningRequest>() {
    override fun toString(): kotlin.String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AuthSigningRequest").append(')')
    }

    /**
     * Set on the first fromJson call that needs it and reused afterwards; volatile so a reference
     * stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<AuthSigningRequest>? = null


    /**
     * The position of each name here is the number selectName returns, so this order must match
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stringToSign",
            "authConfirmationMessage",
            "requiresAuth",
            "requiresConfirmation"
    )


    private val stringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java, emptySet(),
            "stringToSign"
    )


    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "requiresAuth"
    )


    override fun fromJson(reader: JsonReader): AuthSigningRequest {
        var stringToSign: kotlin.String? = null
        var authConfirmationMessage: kotlin.String? = null
        // These initial values are placeholders: if a flag key is absent its mask bit stays set
        // and the constructor applies the declared default, so requiresConfirmation still ends up
        // true.
        var requiresAuth: Boolean? = false
        var requiresConfirmation: Boolean? = false
        // Bit i stands for constructor parameter i; all bits start set, meaning missing, and
        // reading a key clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stringToSign = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    authConfirmationMessage = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    // A JSON null for either flag is rejected through Util.unexpectedNull, while
                    // null strings in the branches above are accepted.
                    requiresAuth = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresAuth",
                            "requiresAuth",
                            reader
                    )
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    requiresConfirmation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresConfirmation",
                            "requiresConfirmation",
                            reader
                    )
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    // Unknown keys are consumed and ignored; a repeated known key simply
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, so every key was present and no defaults are
        // needed.
        return if (mask0 == -16) {
            AuthSigningRequest(stringToSign = stringToSign,
                    authConfirmationMessage = authConfirmationMessage,
                    requiresAuth = requiresAuth!!,
                    requiresConfirmation = requiresConfirmation!!
            )
        } else {
            val localConstructor = constructorRef ?: AuthSigningRequest::class.java.getDeclaredConstructor(kotlin.String::class.java,
                        kotlin.String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { constructorRef = it }
            // Example: {"stringToSign":"x","requiresAuth":true} clears bits 1 and 4, giving -6;
            // bits 2 and 8 stay set, so authConfirmationMessage becomes null and
            // requiresConfirmation becomes true.
            localConstructor.newInstance(stringToSign,
                    authConfirmationMessage,
                    requiresAuth,
                    requiresConfirmation,
                    mask0,
                    null
            )
        }
    }


    /**
     * A null value throws rather than writing JSON null; wrapping the adapter with nullSafe()
     * handles that case.
     */
    override fun toJson(writer: JsonWriter, value: AuthSigningRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stringToSign")
        stringAdapter.toJson(writer, value.stringToSign)

        writer.name("authConfirmationMessage")
        stringAdapter.toJson(writer, value.authConfirmationMessage)

        writer.name("requiresAuth")
        booleanAdapter.toJson(writer, value.requiresAuth)

        writer.name("requiresConfirmation")
        booleanAdapter.toJson(writer, value.requiresConfirmation)

        writer.endObject()
    }
}
