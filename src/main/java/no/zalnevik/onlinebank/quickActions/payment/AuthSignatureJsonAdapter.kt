/*
 * Converts AuthSignature to and from JSON objects for Moshi, using one String adapter for all six
 * fields. On reading, each key is matched by its position in the options table. A value and a
 * "seen" flag are kept for each field. Only the fields whose key appeared are copied into a new
 * AuthSignature. On writing, all six fields are visited in a fixed order; whether null ones appear
 * in the output depends on the writer's serializeNulls setting.
 */
package no.zalnevik.onlinebank.quickActions.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "RedundantVisibilityModifier")
public class AuthSignatureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthSignature>() {
    public override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter").append('(').append("AuthSignature").append(')')
    }

    /**
     * The index of each key here is the number that selectName returns in fromJson, so the order
     * must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceIdentifier", "displayText",
            "dynamicLinkingToken", "id", "signatureBase64", "signedString")

    /**
     * This adapter is nullable, so a JSON null is read as null rather than failing. The last
     * argument is the field name Moshi uses in its error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "deviceIdentifier")

    public override fun fromJson(reader: JsonReader): AuthSignature {
        var deviceIdentifier: String? = null
        // Each Set flag records that the key appeared, even with a null value. An explicit null is
        // then assigned, while an absent key leaves the property at its initial null.
        var deviceIdentifierSet = false
        var displayText: String? = null
        var displayTextSet = false
        var dynamicLinkingToken: String? = null
        var dynamicLinkingTokenSet = false
        var id: String? = null
        var idSet = false
        var signatureBase64: String? = null
        var signatureBase64Set = false
        var signedString: String? = null
        var signedStringSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key not listed there.
            when (reader.selectName(options)) {
                0 -> {
                    deviceIdentifier = stringAdapter.fromJson(reader)
                    deviceIdentifierSet = true
                }
                1 -> {
                    displayText = stringAdapter.fromJson(reader)
                    displayTextSet = true
                }
                2 -> {
                    dynamicLinkingToken = stringAdapter.fromJson(reader)
                    dynamicLinkingTokenSet = true
                }
                3 -> {
                    id = stringAdapter.fromJson(reader)
                    idSet = true
                }
                4 -> {
                    signatureBase64 = stringAdapter.fromJson(reader)
                    signatureBase64Set = true
                }
                5 -> {
                    signedString = stringAdapter.fromJson(reader)
                    signedStringSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so the reader moves past the whole value,
                    // including nested objects or arrays, before reading the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built with the no-argument constructor and then filled. For example, input
        // {"id":"a"} sets only id and leaves the other five fields null.
        val result = AuthSignature(
        )
        if (deviceIdentifierSet) {
            result.deviceIdentifier = deviceIdentifier
        }
        if (displayTextSet) {
            result.displayText = displayText
        }
        if (dynamicLinkingTokenSet) {
            result.dynamicLinkingToken = dynamicLinkingToken
        }
        if (idSet) {
            result.id = id
        }
        if (signatureBase64Set) {
            result.signatureBase64 = signatureBase64
        }
        if (signedStringSet) {
            result.signedString = signedString
        }
        return result
    }

    /**
     * A null value throws IllegalArgumentException. Null fields go through stringAdapter, and the
     * writer's serializeNulls setting decides whether their keys are emitted.
     */
    public override fun toJson(writer: JsonWriter, value_: AuthSignature?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("deviceIdentifier")
        stringAdapter.toJson(writer, value_.deviceIdentifier)
        writer.name("displayText")
        stringAdapter.toJson(writer, value_.displayText)
        writer.name("dynamicLinkingToken")
        stringAdapter.toJson(writer, value_.dynamicLinkingToken)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("signatureBase64")
        stringAdapter.toJson(writer, value_.signatureBase64)
        writer.name("signedString")
        stringAdapter.toJson(writer, value_.signedString)
        writer.endObject()
    }
}
