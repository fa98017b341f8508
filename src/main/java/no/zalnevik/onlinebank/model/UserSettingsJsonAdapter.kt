/*
 * Reads and writes UserSettings as a JSON object with four keys, using one Boolean adapter and one
 * String adapter from Moshi. fromJson records for each key whether it appeared, then builds
 * UserSettings with its no-argument constructor and overwrites only those properties. Absent keys
 * therefore keep the class defaults, while a key present with null overwrites its default. toJson
 * writes all four keys in the same order as options.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<UserSettings?>() {
    /**
     * Names are in alphabetical order here, and each index must match its when branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alphaFlag",
            "betaFlag",
            "launchScreen",
            "theme")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "alphaFlag")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "launchScreen")
    override fun fromJson(reader: JsonReader): UserSettings? {
        var alphaFlag: Boolean? = null
        var betaFlag: Boolean? = null
        var launchScreen: String? = null
        var theme: String? = null
        // These 0/1 flags separate a missing key from one whose value was null, since the value
        // variables alone are null in both cases.
        var alphaFlagSet = 0
        var betaFlagSet = 0
        var launchScreenSet = 0
        var themeSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    alphaFlag = booleanAdapter.fromJson(reader)
                    alphaFlagSet = 1
                }

                1 -> {
                    betaFlag = booleanAdapter.fromJson(reader)
                    betaFlagSet = 1
                }

                2 -> {
                    launchScreen = stringAdapter.fromJson(reader)
                    launchScreenSet = 1
                }

                3 -> {
                    theme = stringAdapter.fromJson(reader)
                    themeSet = 1
                }
            }
        }
        reader.endObject()
        // Only properties present in the JSON overwrite the defaults
        val result = UserSettings()
        // For example, {"theme":null} leaves alphaFlag and betaFlag at false and sets theme to
        // null, while an empty object returns the defaults unchanged.
        if (alphaFlagSet != 0)
            result.alphaFlag = alphaFlag

        if (betaFlagSet != 0)
            result.betaFlag = betaFlag

        if (launchScreenSet != 0)
            result.launchScreen = launchScreen

        if (themeSet != 0)
            result.theme = theme

        return result
    }

    override fun toJson(writer: JsonWriter, value: UserSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alphaFlag")
        booleanAdapter.toJson(writer, value.alphaFlag)
        writer.name("betaFlag")
        booleanAdapter.toJson(writer, value.betaFlag)
        writer.name("launchScreen")
        stringAdapter.toJson(writer, value.launchScreen)
        writer.name("theme")
        stringAdapter.toJson(writer, value.theme)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserSettings)"
    }
}
