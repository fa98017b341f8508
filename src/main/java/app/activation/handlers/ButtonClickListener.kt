/*
 * Dispatches the activation code screen's clicks by kind. The validating click runs the server
 * call in the fragment's lifecycle scope, stores the server's reply as the fragment's
 * deviceActivation and only then navigates to the PIN step. On failure it logs, turns the button
 * back on and shows a dialog whose text serverMessage takes from the HTTP error body, with a
 * generic string as fallback.
 */
package app.activation.handlers

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.onlinebank.requestFocusDelayed
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.moshi.Moshi
import kotlinx.coroutines.launch
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.activation.ActivationCodeFragment
import no.zalnevik.onlinebank.model.SSFErrorResponse
import retrofit2.HttpException

/**
 * The activation code screen's clicks: 0 the footer sends the code again by e-mail, 1 the content focuses the code
 * field, 2 the button validates the code with the server and goes on to the PIN, or shows the server's error.
 */
class ButtonClickListener(private val fragment: ActivationCodeFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Does nothing while the fragment has no binding.
        val binding = fragment.binding ?: return
        when (kind) {
            // A null source is sent as an empty string.
            0 -> fragment.requestActivationCode(fragment.source ?: "", "EMAIL")
            1 -> binding.inputField.requestFocusDelayed()
            else -> {
                // Turned off before the call so a second tap can't start a second validation; only
                // the failure path turns it back on.
                binding.button.isEnabled = false
                fragment.lifecycleScope.launch {
                    try {
                        // The request is a copy of the current activation with the typed code, and
                        // the reply replaces it.
                        fragment.deviceActivation = fragment.apiService.validateActivationCode(
                            fragment.deviceActivation.copy(code = binding.inputField.text.toString())
                        )
                        fragment.navigateToSetPin()
                    } catch (e: Exception) {
                        Logger2.error(e)
                        binding.button.isEnabled = true
                        MaterialAlertDialogBuilder(fragment.requireActivity()).setTitle(R.string.error)
                            .setMessage(serverMessage(e) ?: fragment.getString(R.string.generic_error))
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    }
                }
            }
        }
    }

    private fun serverMessage(e: Exception): String? = try {
        // Only an HttpException with an error body can give a message; the first listed error's
        // message is preferred over the top-level one, and any other exception or a parse failure
        // gives null.
        val body = (e as? HttpException)?.response()?.errorBody()?.string()
        body?.let { Moshi.Builder().build().adapter(SSFErrorResponse::class.java).fromJson(it) }
            ?.let { it.errors.firstOrNull()?.message ?: it.message }
    } catch (ex: Exception) {
        null
    }
}
