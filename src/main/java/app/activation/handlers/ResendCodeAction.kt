package app.activation.handlers

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import logging.Logger2
import no.zalnevik.onlinebank.activation.ActivationCodeFragment

/**
 * Dialog buttons of the activation code screen: kind 0 sends the code again by SMS for the login [text];
 * kind 1 ("language settings") opens the phone's language settings after logging [text].
 */
class ResendCodeAction private constructor(private val target: Any, private val text: String, private val kind: Int) :
    DialogInterface.OnClickListener {

    constructor(fragment: ActivationCodeFragment, source: String) : this(fragment, source, 0)
    constructor(activity: Activity, message: String) : this(activity, message, 1)

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 0) {
            (target as ActivationCodeFragment).requestActivationCode(text, "SMS")
        } else {
            Logger2.debug(text)
            (target as Activity).startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
        }
    }
}
