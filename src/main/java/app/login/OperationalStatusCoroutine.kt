/*
 * Fetches the operational status for the user's cmsCode() and shows its description on a card, or
 * blanks and hides the card when there is no description.
 */
package app.login

import android.view.View
import logging.Logger2
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.model.CmsOperationalStatus

suspend fun LoginActivity2.updateOperationalStatus() {
    try {
        // If fetchStatus throws, the outer catch logs it and the card keeps what it showed before.
        val status: CmsOperationalStatus? = cmsClient.fetchStatus(getUserSettings().cmsCode())
        try {
            if (status != null && status.description != null) {
                binding.title.text = status.description
                binding.card.visibility = View.VISIBLE
            } else {
                binding.title.text = ""
                // INVISIBLE keeps the card's layout space. These view updates run in the caller's
                // coroutine context, which must therefore be the main thread.
                binding.card.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            Logger2.error(e)
            return
        }
    } catch (e: Exception) {
        Logger2.error(e)
    }
}
