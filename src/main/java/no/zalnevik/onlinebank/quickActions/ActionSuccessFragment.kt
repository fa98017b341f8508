/*
 * Builds the receipt in code as a single centred TextView, filled from the navigation arguments.
 */
package no.zalnevik.onlinebank.quickActions

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import no.kamikazemedia.android.ssf.R

/** The receipt after an approved e-invoice (EinvoiceApprovalFragmentDirections.einvoiceActionSuccessFragment). */
class ActionSuccessFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        return TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            // The lines are the done message, the recipient, the amount with "kr", the date and
            // the source account. A missing argument prints as "null".
            text = "${getString(R.string.payment_done)}\n${args.getString("toText")}\n${args.getString("amount")} kr\n" +
                "${args.getString("date")}\n${args.getString("accountFrom")}"
        }
    }
}
