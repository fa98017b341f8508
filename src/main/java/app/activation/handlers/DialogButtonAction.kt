package app.activation.handlers

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.findNavController
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.activation.ActivationCodeFragment

/**
 * Dialog buttons of the activation code screen: 0 and 2 start over from the welcome screen; 1 ("become a customer")
 * opens the bank's open pages, when the configuration names them, and starts over.
 */
class DialogButtonAction(private val fragment: ActivationCodeFragment, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) {
            fragment.configurationHandler.configuration.openPagesUrl?.let {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
        }
        fragment.findNavController().popBackStack(R.id.welcomeFragment, false)
    }
}
