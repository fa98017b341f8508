/*
 * Builds CredentialsModel from JSON and writes it back, enforcing the non-null constructor
 * properties. fromJson reads each known key into a nullable local and throws at once when a
 * required key holds JSON null. After the object closes, it checks that every required key was
 * seen before calling the constructor. The two optional keys stay null when they are absent or
 * null. toJson writes all nine keys in options order, with no presence flags, because the
 * constructor receives every value directly.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CredentialsModelJsonAdapter(moshi: Moshi) : JsonAdapter<CredentialsModel>() {

    /**
     * These positions are the indexes the when branches in fromJson rely on, 0 for challenge
     * through 8 for authMethod; reordering this list means renumbering the branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "challenge",
            "signedChallenge",
            "baseUrl",
            "ssn",
            "deviceIdentifier",
            "pushToken",
            "deviceName",
            "personName",
            "authMethod"
        )
    /**
     * Shared by all seven required properties; the callers in fromJson turn a null it returns into
     * an exception.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "challenge")
    /**
     * Shared by pushToken and personName, the only properties that accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pushToken")

    override fun fromJson(reader: JsonReader): CredentialsModel {
        // Locals start as null, so after the loop a null required local means its key never
        // appeared.
        var challenge: String? = null
        var signedChallenge: String? = null
        var baseUrl: String? = null
        var ssn: String? = null
        var deviceIdentifier: String? = null
        var pushToken: String? = null
        var deviceName: String? = null
        var personName: String? = null
        var authMethod: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key holding JSON null fails here with a JsonDataException naming
                    // the property, before the rest of the object is read.
                    challenge = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "challenge",
                            "challenge",
                            reader
                        )
                }
                1 -> {
                    signedChallenge = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "signedChallenge",
                            "signedChallenge",
                            reader
                        )
                }
                2 -> {
                    baseUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "baseUrl",
                        "baseUrl",
                        reader
                    )
                }
                3 -> {
                    ssn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssn", "ssn", reader)
                }
                4 -> {
                    deviceIdentifier = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "deviceIdentifier",
                            "deviceIdentifier",
                            reader
                        )
                }
                5 -> {
                    // This property is optional, so JSON null is stored as is, and a repeated key
                    // overwrites an earlier value.
                    pushToken = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    deviceName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "deviceName",
                            "deviceName",
                            reader
                        )
                }
                7 -> {
                    personName = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    authMethod = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "authMethod",
                            "authMethod",
                            reader
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property checks run in constructor order, so an object lacking both ssn and
        // authMethod reports ssn first.
        if (challenge == null) {
            throw Util.missingProperty("challenge", "challenge", reader)
        }
        if (signedChallenge == null) {
            throw Util.missingProperty("signedChallenge", "signedChallenge", reader)
        }
        if (baseUrl == null) {
            throw Util.missingProperty("baseUrl", "baseUrl", reader)
        }
        if (ssn == null) {
            throw Util.missingProperty("ssn", "ssn", reader)
        }
        if (deviceIdentifier == null) {
            throw Util.missingProperty("deviceIdentifier", "deviceIdentifier", reader)
        }
        if (deviceName == null) {
            throw Util.missingProperty("deviceName", "deviceName", reader)
        }
        if (authMethod == null) {
            throw Util.missingProperty("authMethod", "authMethod", reader)
        }
        // Every required local has been proven non-null above, which lets the compiler smart-cast
        // them into the non-null parameters.
        return CredentialsModel(
            challenge = challenge,
            signedChallenge = signedChallenge,
            baseUrl = baseUrl,
            ssn = ssn,
            deviceIdentifier = deviceIdentifier,
            pushToken = pushToken,
            deviceName = deviceName,
            personName = personName,
            authMethod = authMethod
        )
    }

    override fun toJson(writer: JsonWriter, value: CredentialsModel?) {
        // Writing null is refused with a NullPointerException; wrap this adapter in nullSafe()
        // when the value may be absent.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("challenge")
        stringAdapter.toJson(writer, value.challenge)
        writer.name("signedChallenge")
        stringAdapter.toJson(writer, value.signedChallenge)
        writer.name("baseUrl")
        stringAdapter.toJson(writer, value.baseUrl)
        writer.name("ssn")
        stringAdapter.toJson(writer, value.ssn)
        writer.name("deviceIdentifier")
        stringAdapter.toJson(writer, value.deviceIdentifier)
        writer.name("pushToken")
        // A null pushToken or personName goes through the nullable adapter, so whether its name is
        // written depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.pushToken)
        writer.name("deviceName")
        stringAdapter.toJson(writer, value.deviceName)
        writer.name("personName")
        nullableStringAdapter.toJson(writer, value.personName)
        writer.name("authMethod")
        stringAdapter.toJson(writer, value.authMethod)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CredentialsModel)"
}
