/*
 * Text formatting and delayed focus helpers for account numbers, amounts and card numbers.
 */
package app.onlinebank

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun String.formatAccountNumber(): String {
    val builder = StringBuilder(this)
    // The second index counts the first dot, so '12345678901' becomes '1234.56.78901'; strings
    // that are too short throw.
    builder.insert(4, ".")
    builder.insert(7, ".")
    return builder.toString()
}

fun String.formatAmount(): String {
    // Accepts either decimal separator and spaces, so '1 234,5' formats as '1 234,50'.
    val cleaned = this.replace(",", ".").replace(" ", "")
    val amount = BigDecimal(cleaned)
    val symbols = DecimalFormatSymbols(Locale.ENGLISH).apply {
        decimalSeparator = ','
        groupingSeparator = ' '
    }
    val decimalFormat = DecimalFormat("###,##0.00", symbols)
    return decimalFormat.format(amount)
}

fun BigDecimal.formatAmount() = this.toString().formatAmount()

fun String.formatCardNumber(): String {
    // Each offset counts earlier spaces, splitting '1234567812345678' into groups of four.
    return StringBuilder(this).insert(4, " ").insert(9, " ").insert(14, " ").toString()
}

fun View.requestFocusDelayed() {
    Handler(Looper.getMainLooper()).postDelayed(RequestFocusRunnable(this, InputMethodManager.SHOW_IMPLICIT), 150)
}
