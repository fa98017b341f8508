/*
 * Reads and writes CidValidationRulesModel as a JSON object with four keys. Each key is matched
 * against a fixed options list and decoded by a child adapter into a local plus a presence flag.
 * Once the whole object is consumed, only the flagged values are copied onto a fresh model.
 * Writing emits the four keys in the same alphabetical order. Unknown keys are skipped, and a
 * repeated key keeps its last value.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CidValidationRulesModelJsonAdapter(moshi: Moshi) : JsonAdapter<CidValidationRulesModel>() {

    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * must change together with this list.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("accountNumber", "beneficiaryName", "cidRequired", "cidValidations")
    /**
     * Also used for beneficiaryName, since both properties are nullable strings.
     */
    private val accountNumberAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accountNumber")
    private val cidRequiredAdapter: JsonAdapter<CidRequired> =
        moshi.adapter(CidRequired::class.java, emptySet(), "cidRequired")
    /**
     * Built from a parameterized List<CidValidation> type, so Moshi's collection adapter hands
     * each element to the CidValidation adapter.
     */
    private val cidValidationsAdapter: JsonAdapter<List<CidValidation>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CidValidation::class.java
            ), emptySet(), "cidValidations"
        )

    override fun fromJson(reader: JsonReader): CidValidationRulesModel {
        var accountNumber: String? = null
        // Each Set flag separates an absent key from one that is present with null; only present
        // keys overwrite the model's defaults.
        var accountNumberSet = false
        var beneficiaryName: String? = null
        var beneficiaryNameSet = false
        var cidRequired: CidRequired? = null
        var cidRequiredSet = false
        var cidValidations: List<CidValidation>? = null
        var cidValidationsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accountNumber = accountNumberAdapter.fromJson(reader)
                    accountNumberSet = true
                }
                1 -> {
                    beneficiaryName = accountNumberAdapter.fromJson(reader)
                    beneficiaryNameSet = true
                }
                2 -> {
                    cidRequired = cidRequiredAdapter.fromJson(reader)
                    cidRequiredSet = true
                }
                3 -> {
                    cidValidations = cidValidationsAdapter.fromJson(reader)
                    cidValidationsSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CidValidationRulesModel().apply {
            if (accountNumberSet) {
                this@apply.accountNumber = accountNumber
            }
            if (beneficiaryNameSet) {
                this@apply.beneficiaryName = beneficiaryName
            }
            if (cidRequiredSet) {
                this@apply.cidRequired = cidRequired
            }
            if (cidValidationsSet) {
                this@apply.cidValidations = cidValidations
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: CidValidationRulesModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accountNumber")
        accountNumberAdapter.toJson(writer, value.accountNumber)
        writer.name("beneficiaryName")
        accountNumberAdapter.toJson(writer, value.beneficiaryName)
        writer.name("cidRequired")
        cidRequiredAdapter.toJson(writer, value.cidRequired)
        writer.name("cidValidations")
        cidValidationsAdapter.toJson(writer, value.cidValidations)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CidValidationRulesModel)"
}
