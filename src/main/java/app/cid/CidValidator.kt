/*
 * Checks the digits against every rule in the constructor and exposes isValid and result, which
 * holds the digits only when valid. A rule matches on exact length plus its check: mod-10, mod-11,
 * all digits, or, for any other validation, length alone. With null or empty rules nothing
 * matches.
 */
package app.cid

import app.ocr.NumericText
import no.zalnevik.onlinebank.model.CidValidationRulesModel
import no.zalnevik.onlinebank.model.Validation

/**
 * Checks a recognised number against the CID rules of the payment: it is valid when it has the length of one of
 * the rules and passes that rule's check.
 */
class CidValidator(rules: CidValidationRulesModel, text: NumericText) {

    val result: String?
    val isValid: Boolean

    init {
        val cid = text.digits
        isValid = rules.cidValidations.orEmpty().any { rule ->
            cid.length == rule.length && when (rule.validation) {
                Validation.MOD_10 -> hasMod10Checksum(cid)
                Validation.MOD_11 -> hasMod11Checksum(cid)
                Validation.NUMERIC -> cid.all { it.isDigit() }
                else -> true
            }
        }
        result = if (isValid) cid else null
    }

    private fun hasMod10Checksum(cid: String): Boolean {
        if (!cid.all { it.isDigit() }) return false
        var sum = 0
        // From the digit left of the check digit, every other digit is doubled, less 9 when over
        // 9; for "182": 8 becomes 16, then 7, plus 1 gives 8, and (10 - 8) % 10 = 2 matches the
        // last digit.
        cid.dropLast(1).reversed().forEachIndexed { i, c ->
            val d = (c - '0') * (if (i % 2 == 0) 2 else 1)
            sum += if (d > 9) d - 9 else d
        }
        return (10 - sum % 10) % 10 == cid.last() - '0'
    }

    private fun hasMod11Checksum(cid: String): Boolean {
        if (!cid.dropLast(1).all { it.isDigit() }) return false
        var sum = 0
        // Weights 2 to 7 repeat from the right; for "19": 1 × 2 = 2 and (11 - 2) % 11 = 9 matches,
        // while a remainder of 10 needs '-'.
        cid.dropLast(1).reversed().forEachIndexed { i, c -> sum += (c - '0') * (2 + i % 6) }
        val checksum = (11 - sum % 11) % 11
        return cid.last() == if (checksum == 10) '-' else '0' + checksum
    }
}
