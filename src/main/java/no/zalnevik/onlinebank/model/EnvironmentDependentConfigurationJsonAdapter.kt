/*
 * Moshi adapter that converts EnvironmentDependentConfiguration to and from a JSON object with
 * eleven named properties. fromJson matches each name to an index in options, reads the value with
 * a per-type adapter into a local, and clears that index's bit in a mask. After the object closes,
 * the mask decides between the plain constructor and Kotlin's defaults constructor, which is found
 * by reflection and cached. toJson writes every property in the same fixed order.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The child adapters are resolved once from the given Moshi instance when this adapter is created.
 */
class EnvironmentDependentConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<EnvironmentDependentConfiguration>() {
    /**
     * Caches the reflective defaults constructor; it is volatile so a value stored by one thread
     * is seen by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EnvironmentDependentConfiguration>? = null

    /**
     * Index i here is what selectName returns for that name, and it must match branch i in
     * fromJson and bit 1 shl i in the mask; for example, features is index 10 and bit 0x400.
     */
    private val options = JsonReader.Options.of(
        "hexModulusRsaPublicKey", "rsaPublicKeyId", "googleTagManagerKey", "isAcceptance",
        "activationBankid", "activationBankidMobile", "activationOtp", "openPagesUrl",
        "environment", "externalBasePath", "features"
    )

    /**
     * This one adapter serves all nine String? properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "hexModulusRsaPublicKey")
    /**
     * The boxed Boolean type lets a JSON null come through as null rather than failing as a
     * primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAcceptance")
    /**
     * Builds the List<FeatureItem> type so Moshi supplies a list adapter that reads each element
     * with FeatureItem's own adapter.
     */
    private val nullableListOfFeatureItemAdapter: JsonAdapter<List<FeatureItem>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, FeatureItem::class.java), emptySet(), "features"
    )

    override fun fromJson(reader: JsonReader): EnvironmentDependentConfiguration {
        var hexModulusRsaPublicKey: String? = null
        var rsaPublicKeyId: String? = null
        var googleTagManagerKey: String? = null
        var isAcceptance: Boolean? = null
        var activationBankid: String? = null
        var activationBankidMobile: String? = null
        var activationOtp: String? = null
        var openPagesUrl: String? = null
        var environment: String? = null
        var externalBasePath: String? = null
        var features: List<FeatureItem>? = null
        // One bit per property; a bit is cleared once that property has been read
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A repeated key overwrites the earlier value and clears
            // a bit that is already cleared, so it changes nothing else.
            when (reader.selectName(options)) {
                0 -> {
                    hexModulusRsaPublicKey = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still counts as read: the local becomes null and bit 0
                    // (value 1) is cleared.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    rsaPublicKeyId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    googleTagManagerKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    isAcceptance = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    activationBankid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    activationBankidMobile = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    activationOtp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    openPagesUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    environment = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    externalBasePath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    features = nullableListOfFeatureItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    // Names outside options are dropped together with their values, so extra
                    // fields do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property was read, so the primary constructor can be used
        if (mask0 == -2048) {
            // Clearing bits 0 through 10 (0x7FF) from -1 leaves exactly -2048, so this path runs
            // only when all eleven names appeared.
            return EnvironmentDependentConfiguration(
                    hexModulusRsaPublicKey,
                    rsaPublicKeyId,
                    googleTagManagerKey,
                    isAcceptance,
                    activationBankid,
                    activationBankidMobile,
                    activationOtp,
                    openPagesUrl,
                    environment,
                    externalBasePath,
                    features
            )
        } else {
            // Otherwise the defaults constructor fills in the missing properties
            val localConstructor: Constructor<EnvironmentDependentConfiguration> = this.constructorRef
                    ?: EnvironmentDependentConfiguration::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java, String::class.java,
                            Boolean::class.javaObjectType, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The constructor is looked up once by the eleven property types plus an int mask and
            // Moshi's marker type, then cached in constructorRef. The bits of mask0 that are still
            // set tell it which parameters take their declared defaults, and the trailing null
            // fills the marker slot.
            return localConstructor.newInstance(
                    hexModulusRsaPublicKey,
                    rsaPublicKeyId,
                    googleTagManagerKey,
                    isAcceptance,
                    activationBankid,
                    activationBankidMobile,
                    activationOtp,
                    openPagesUrl,
                    environment,
                    externalBasePath,
                    features,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EnvironmentDependentConfiguration?) {
        // A null top-level value is refused; callers that need one wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All eleven names are written in options order. A null property is passed to its adapter
        // as null, and the writer's null settings decide whether it appears.
        writer.beginObject()
        writer.name("hexModulusRsaPublicKey")
        nullableStringAdapter.toJson(writer, value.hexModulusRsaPublicKey)
        writer.name("rsaPublicKeyId")
        nullableStringAdapter.toJson(writer, value.rsaPublicKeyId)
        writer.name("googleTagManagerKey")
        nullableStringAdapter.toJson(writer, value.googleTagManagerKey)
        writer.name("isAcceptance")
        nullableBooleanAdapter.toJson(writer, value.isAcceptance)
        writer.name("activationBankid")
        nullableStringAdapter.toJson(writer, value.activationBankid)
        writer.name("activationBankidMobile")
        nullableStringAdapter.toJson(writer, value.activationBankidMobile)
        writer.name("activationOtp")
        nullableStringAdapter.toJson(writer, value.activationOtp)
        writer.name("openPagesUrl")
        nullableStringAdapter.toJson(writer, value.openPagesUrl)
        writer.name("environment")
        nullableStringAdapter.toJson(writer, value.environment)
        writer.name("externalBasePath")
        nullableStringAdapter.toJson(writer, value.externalBasePath)
        writer.name("features")
        nullableListOfFeatureItemAdapter.toJson(writer, value.features)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EnvironmentDependentConfiguration)"
    }
}
