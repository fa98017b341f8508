/*
 * Builds the navigation action from an e-invoice approval to its receipt. The companion's factory
 * packs the eight values into a private NavDirections, whose arguments Bundle is rebuilt on each
 * read.
 */
package no.zalnevik.onlinebank.quickActions

import android.os.Bundle
import androidx.navigation.NavDirections
import no.kamikazemedia.android.ssf.R

/**
 * The private constructor leaves the companion's factory as the way to get directions.
 */
class EinvoiceApprovalFragmentDirections private constructor() {
    private data class EinvoiceActionSuccessFragment(
        val amount: String, val date: String, val message: String, val ocrNumber: String?, val accountFrom: String?,
        val accountTo: String?, val toText: String, val isEinvoice: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.einvoiceActionSuccessFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                // These keys must match the ones ActionSuccessFragment reads (toText, amount,
                // date, accountFrom). ocrNumber, accountFrom and accountTo may be null and are
                // stored as null.
                putString("amount", amount)
                putString("date", date)
                putString("message", message)
                putString("ocrNumber", ocrNumber)
                putString("accountFrom", accountFrom)
                putString("accountTo", accountTo)
                putString("toText", toText)
                putBoolean("isEinvoice", isEinvoice)
            }
    }

    companion object {
        fun einvoiceActionSuccessFragment(
            amount: String, date: String, message: String, ocrNumber: String?, accountFrom: String?,
            accountTo: String?, toText: String, isEinvoice: Boolean
        ): NavDirections = EinvoiceActionSuccessFragment(amount, date, message, ocrNumber, accountFrom, accountTo, toText, isEinvoice)
    }
}
