/*
 * Converts DeviceInfoModel to and from a JSON object using Moshi's name-matching reader. fromJson
 * collects the seven known keys into locals and skips unknown ones. It builds the model only after
 * the object ends, so missing required fields are detected at the end rather than key by key.
 * toJson writes all seven keys in a fixed order. One String adapter serves the five required
 * fields and a second serves the two nullable ones.
 */
package no.zalnevik.onlinebank.deviceInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class DeviceInfoModelJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoModel>() {
    /**
     * selectName returns a key's index in this list, so the when branches 0 to 6 depend on this
     * exact order.
     */
    val options = JsonReader.Options.of("deviceType", "os", "deviceModel", "screenSize", "appVersion", "notificationToken", "deviceEnabled")
    val deviceTypeAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "deviceType")
    /**
     * Same String adapter as deviceTypeAdapter; null is rejected only where the caller checks for
     * it.
     */
    val notificationTokenAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "notificationToken")

    override fun fromJson(reader: JsonReader): DeviceInfoModel {
        reader.beginObject()
        var deviceType: String? = null
        var os: String? = null
        var deviceModel: String? = null
        var screenSize: String? = null
        var appVersion: String? = null
        var notificationToken: String? = null
        var deviceEnabled: String? = null
        // Records whether the key appeared, so an explicit JSON null still overwrites the model's
        // default while an absent key leaves it alone.
        var deviceEnabledSet = false

        while (reader.hasNext()) {
            // Duplicate keys are not rejected: the last value read wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Consumes unknown keys along with their values, so the reader stays on the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null required value fails here with unexpectedNull; a key that
                    // never appears fails after endObject with missingProperty.
                    deviceType = deviceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType", "deviceType", reader)
                }
                1 -> {
                    os = deviceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
                }
                2 -> {
                    deviceModel = deviceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceModel", "deviceModel", reader)
                }
                3 -> {
                    screenSize = deviceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenSize", "screenSize", reader)
                }
                4 -> {
                    appVersion = deviceTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion", "appVersion", reader)
                }
                5 -> {
                    notificationToken = notificationTokenAdapter.fromJson(reader)
                }
                6 -> {
                    deviceEnabled = notificationTokenAdapter.fromJson(reader)
                    deviceEnabledSet = true
                }
            }
        }
        reader.endObject()

        val result = DeviceInfoModel(
                deviceType ?: throw Util.missingProperty("deviceType", "deviceType", reader),
                os ?: throw Util.missingProperty("os", "os", reader),
                deviceModel ?: throw Util.missingProperty("deviceModel", "deviceModel", reader),
                screenSize ?: throw Util.missingProperty("screenSize", "screenSize", reader),
                appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
                notificationToken)

        if (deviceEnabledSet) {
            result.deviceEnabled = deviceEnabled
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfoModel?) {
        // A null model throws here; callers that need nulls must wrap the adapter in nullSafe.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("deviceType")
        deviceTypeAdapter.toJson(writer, value!!.deviceType)
        writer.name("os")
        deviceTypeAdapter.toJson(writer, value.os)
        writer.name("deviceModel")
        deviceTypeAdapter.toJson(writer, value.deviceModel)
        writer.name("screenSize")
        deviceTypeAdapter.toJson(writer, value.screenSize)
        writer.name("appVersion")
        deviceTypeAdapter.toJson(writer, value.appVersion)
        writer.name("notificationToken")
        notificationTokenAdapter.toJson(writer, value.notificationToken)
        writer.name("deviceEnabled")
        notificationTokenAdapter.toJson(writer, value.deviceEnabled)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DeviceInfoModel)"
    }
}
