/*
 * Converts MobilePaymentToken to and from a JSON object with one key per property. fromJson reads
 * keys in any order into local variables and records in an int bit mask which defaulted properties
 * it saw. It then builds the object through the primary constructor when all of them were seen.
 * Otherwise it uses a defaults constructor, found by reflection and cached in constructorRef.
 * toJson writes all nineteen properties in declaration order through the same per-type adapters,
 * which are created once from the Moshi instance.
 */
package no.zalnevik.onlinebank.googlepay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

import java.lang.reflect.Constructor
import java.util.Objects

import no.zalnevik.onlinebank.activation.DeviceActivation

class MobilePaymentTokenJsonAdapter(moshi: Moshi) : JsonAdapter<MobilePaymentToken>() {

    @Volatile
    private var constructorRef: Constructor<MobilePaymentToken>? = null

    /**
     * selectName returns the index of the matched name in this list, so this order must match the
     * branches of the when in fromJson: token is 0 and deviceActivation is 18.
     */
    private val options = JsonReader.Options.of(
      "token",
      "instId",
      "tokenId",
      "tokenUniqueReference",
      "cardId",
      "cardIdVersionNumber",
      "cardAppId",
      "appId",
      "panUniqueReference",
      "requestorId",
      "deviceId",
      "tokenLocation",
      "walletId",
      "walletProvider",
      "clientId",
      "status",
      "deployStatus",
      "correlationId",
      "deviceActivation"
    )

    /**
     * The third argument only names the property in lookup errors, so this one adapter serves
     * every nullable String property, not just token.
     */
    private val stringAdapter = moshi.adapter<String?>(
      String::class.java,
      emptySet(),
      "token"
    )

    /**
     * Uses the primitive long type because tokenId has no default and is not nullable.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "tokenId")

    /**
     * Non-null String adapter for cardId; fromJson turns a null result into unexpectedNull.
     */
    private val cardIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "cardId")

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "cardIdVersionNumber")

    /**
     * Uses the boxed Long type so that a JSON null can be returned for requestorId; deployStatus
     * below works the same way with Int.
     */
    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "requestorId")

    private val nullableIntegerAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "deployStatus")

    private val deviceActivationAdapter = moshi.adapter<DeviceActivation?>(DeviceActivation::class.java, emptySet(), "deviceActivation")

    /**
     * An absent key leaves its local variable null. For the three required properties, a key that
     * is present with a null value fails at once with unexpectedNull, while a missing key fails
     * only after the object is closed, with missingProperty.
     */
    override fun fromJson(reader: JsonReader): MobilePaymentToken {
        reader.beginObject()
        // All 32 bits start set, meaning "use the default". Reading a defaulted property clears
        // its bit, which equals 1 shl its parameter index. Bits 2, 4 and 5 (tokenId, cardId,
        // cardIdVersionNumber) are never cleared.
        var mask = -1
        var token: String? = null
        var instId: String? = null
        var tokenId: Long? = null
        var tokenUniqueReference: String? = null
        var cardId: String? = null
        var cardIdVersionNumber: Int? = null
        var cardAppId: String? = null
        var appId: String? = null
        var panUniqueReference: String? = null
        var requestorId: Long? = null
        var deviceId: String? = null
        var tokenLocation: String? = null
        var walletId: String? = null
        var walletProvider: String? = null
        var clientId: String? = null
        var status: String? = null
        var deployStatus: Int? = null
        var correlationId: String? = null
        var deviceActivation: DeviceActivation? = null
        // Loops until the object has no more keys. A repeated key is read again, and the later
        // value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the key and skipValue drops the whole
                    // value, nested objects included, so the reader lands on the next key.
                    reader.skipValue()
                }

                0 -> {
                    token = stringAdapter.fromJson(reader)
                    // A key present with a JSON null still clears its bit. Every default here is
                    // null, so this gives the same value as leaving the key out.
                    mask = mask and 1.inv()
                }

                1 -> {
                    instId = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                // Index 2 has no mask bit to clear because tokenId has no default; the same holds
                // for indexes 4 and 5.
                2 -> tokenId = longAdapter.fromJson(reader) ?: throw unexpectedNull("tokenId", "tokenId", reader)
                3 -> {
                    tokenUniqueReference = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> cardId = cardIdAdapter.fromJson(reader) ?: throw unexpectedNull("cardId", "cardId", reader)
                5 -> cardIdVersionNumber = intAdapter.fromJson(reader)
                  ?: throw unexpectedNull("cardIdVersionNumber", "cardIdVersionNumber", reader)

                6 -> {
                    cardAppId = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    appId = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    panUniqueReference = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    requestorId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    tokenLocation = stringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    walletId = stringAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    walletProvider = stringAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }

                14 -> {
                    clientId = stringAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    status = stringAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    deployStatus = nullableIntegerAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    correlationId = stringAdapter.fromJson(reader)
                    mask = mask and 0x20000.inv()
                }

                18 -> {
                    deviceActivation = deviceActivationAdapter.fromJson(reader)
                    mask = mask and 0x40000.inv()
                }
            }
        }
        reader.endObject()
        // 0xfff80034 is the mask with bits 0, 1, 3 and 6 through 18 cleared, while bits 2, 4 and 5
        // and the unused bits 19 to 31 stay set. Example: a body with only tokenId, cardId,
        // cardIdVersionNumber and token leaves the mask at 0xfffffffe, so the else branch runs.
        return if (mask == 0xfff80034.toInt()) {
            // Every parameter with a default was present, so the primary constructor can be used
            MobilePaymentToken(
              token = token,
              instId = instId,
              tokenId = tokenId ?: throw missingProperty("tokenId", "tokenId", reader),
              tokenUniqueReference = tokenUniqueReference,
              cardId = cardId ?: throw missingProperty("cardId", "cardId", reader),
              cardIdVersionNumber = cardIdVersionNumber
                ?: throw missingProperty("cardIdVersionNumber", "cardIdVersionNumber", reader),
              cardAppId = cardAppId,
              appId = appId,
              panUniqueReference = panUniqueReference,
              requestorId = requestorId,
              deviceId = deviceId,
              tokenLocation = tokenLocation,
              walletId = walletId,
              walletProvider = walletProvider,
              clientId = clientId,
              status = status,
              deployStatus = deployStatus,
              correlationId = correlationId,
              deviceActivation = deviceActivation
            )
        } else {
            // We use a constructor with default arguments
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: MobilePaymentToken::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              Long::class.javaPrimitiveType,
              String::class.java,
              String::class.java,
              Int::class.javaPrimitiveType,
              String::class.java,
              String::class.java,
              String::class.java,
              Long::class.javaObjectType,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Int::class.javaObjectType,
              String::class.java,
              DeviceActivation::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Stored only after the lookup succeeds. A failed lookup throws and leaves the
                // cache empty, so the next read tries again.
                this.constructorRef = it
            }
            // Arguments follow the declared parameter order, and mask tells the constructor which
            // of them to replace with their defaults. The trailing null fills the marker
            // parameter. In the example above, instId and the other absent properties receive
            // their default of null.
            localConstructor.newInstance(
              token,
              instId,
              tokenId ?: throw missingProperty("tokenId", "tokenId", reader),
              tokenUniqueReference,
              cardId ?: throw missingProperty("cardId", "cardId", reader),
              cardIdVersionNumber ?: throw missingProperty(
                "cardIdVersionNumber",
                "cardIdVersionNumber",
                reader
              ),
              cardAppId,
              appId,
              panUniqueReference,
              requestorId,
              deviceId,
              tokenLocation,
              walletId,
              walletProvider,
              clientId,
              status,
              deployStatus,
              correlationId,
              deviceActivation,
              mask,
              null
            )
        }
    }

    /**
     * Rejects a null root value, so this adapter only ever writes a JSON object.
     */
    override fun toJson(writer: JsonWriter, value_: MobilePaymentToken?) {
        val value: MobilePaymentToken = Objects.requireNonNull<MobilePaymentToken>(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        // Every property name is written in declaration order. Whether a null value appears as
        // null or is left out depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)

        writer.name("instId")
        stringAdapter.toJson(writer, value.instId)

        writer.name("tokenId")
        longAdapter.toJson(writer, value.tokenId)

        writer.name("tokenUniqueReference")
        stringAdapter.toJson(writer, value.tokenUniqueReference)

        writer.name("cardId")
        cardIdAdapter.toJson(writer, value.cardId)

        writer.name("cardIdVersionNumber")
        intAdapter.toJson(writer, value.cardIdVersionNumber)

        writer.name("cardAppId")
        stringAdapter.toJson(writer, value.cardAppId)

        writer.name("appId")
        stringAdapter.toJson(writer, value.appId)

        writer.name("panUniqueReference")
        stringAdapter.toJson(writer, value.panUniqueReference)

        writer.name("requestorId")
        nullableLongAdapter.toJson(writer, value.requestorId)

        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)

        writer.name("tokenLocation")
        stringAdapter.toJson(writer, value.tokenLocation)

        writer.name("walletId")
        stringAdapter.toJson(writer, value.walletId)

        writer.name("walletProvider")
        stringAdapter.toJson(writer, value.walletProvider)

        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)

        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.name("deployStatus")
        nullableIntegerAdapter.toJson(writer, value.deployStatus)

        writer.name("correlationId")
        stringAdapter.toJson(writer, value.correlationId)

        writer.name("deviceActivation")
        deviceActivationAdapter.toJson(writer, value.deviceActivation)

        writer.endObject()
    }

    /**
     * Gives the adapter a readable label when it is printed, for example in logs.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(MobilePaymentToken)"
    }
}
