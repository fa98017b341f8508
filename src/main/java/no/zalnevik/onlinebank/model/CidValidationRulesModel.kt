/*
 * Holds the rules for a beneficiary account: its name, account number, per-part CID validations
 * and requirement flag, all nullable and starting as null.
 */
package no.zalnevik.onlinebank.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
class CidValidationRulesModel : Serializable {
    var beneficiaryName: String? = null
    var accountNumber: String? = null

    /** contains validationRules for each part of cid */
    var cidValidations: List<CidValidation>? = null
    var cidRequired: CidRequired? = null
}
