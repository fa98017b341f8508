package app.ocr

/**
 * Auxiliary object for validating an account number.
 */
object AccountNumberValidator {

    /**
     * Check if this is a valid account number.
     * @param text captured text to evaluate.
     * @return true if it's a valid account number.
     */
    fun isValidAccountNumber(text: String?): Boolean {
        return text != null && !text.isEmpty()
                && text.length == 11
                && hasValidChecksum(text)
    }

    /**
     * Check if the last digit of the given text is its mod-11 check digit.
     *
     * @param text selected text to evaluate.
     * @return true if given text has a valid check digit.
     */
    private fun hasValidChecksum(text: String): Boolean {
        var sum = 0
        var weight = 2
        var i = text.length - 2
        while (i >= 0) {
            sum += Character.getNumericValue(text[i--]) * weight++
            if (weight > 7) {
                // multiply by 2,3,4,5,6,7,2,3,4,5....
                weight = 2
            }
        }
        var checksum = 11 - sum % 11
        if (checksum == 11) {
            checksum = 0
        }
        val controlDigit = text[text.length-1]
        val digitResult = if (checksum == 10) '-' else Character.forDigit(checksum, 10)
        return controlDigit == digitResult
    }
}
