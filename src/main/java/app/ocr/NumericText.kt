package app.ocr

import java.util.regex.Pattern

/**
 * Auxiliary class for extracting numbers from OCR text.
 */
class NumericText(val beforeTrim: String) {

    val digits:String
    init {
        var text = ""
        if (beforeTrim.isNotEmpty()) {
            //To better evaluate possible CID remove all non digit characters.
            text = Pattern.compile("[^0-9]").matcher(beforeTrim).replaceAll("")
            // Keep a trailing dash from the original text.
            if (beforeTrim[beforeTrim.length - 1] == '-') {
                text += "-"
            }
        }
        digits = text
    }

    fun getTrimmedDigits():String {
        return if (digits.endsWith('-'))
            digits.replace("-", "")
        else
            digits
    }
}
