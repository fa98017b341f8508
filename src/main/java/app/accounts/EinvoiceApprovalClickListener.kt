/*
 * Handles the buttons of the e-invoice approval screen; the action code for each button is chosen
 * when the listener is constructed.
 */
package app.accounts

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import java.util.Date
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.quickActions.EinvoiceApprovalFragment

class EinvoiceApprovalClickListener(
    private val fragment: EinvoiceApprovalFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            PAY -> {
                // PAY submits the invoice unchanged, keeping its due date.
                fragment.submitPayment(fragment.einvoice)
            }
            PAY_IMMEDIATELY -> {
                // Only the copy gets today as its due date, so the fragment's own einvoice keeps
                // its original date.
                val immediateEinvoice = fragment.einvoice.copy()
                immediateEinvoice.dueDate = Date()
                fragment.submitPayment(immediateEinvoice)
            }
            DENY -> {
                // DENY goes back to the previous destination only when the launch screen setting
                // is QUICK_ACTIONS; otherwise the whole activity closes.
                if (fragment.preferenceStore.launchScreen == "QUICK_ACTIONS")
                    fragment.findNavController().popBackStack()
                else
                    fragment.requireActivity().finish()
            }
            else -> {
                // Any other action code opens the login screen and then closes this activity.
                fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity2::class.java))
                fragment.requireActivity().finish()
            }
        }
    }

    companion object {
        const val PAY = 0
        const val PAY_IMMEDIATELY = 1
        const val DENY = 2
    }
}
