/*
 * Handles one bridge request that arrives in the launching intent as a serialized BridgeModel, and
 * posts the outcome back through ApiService. onCreate binds the layout, takes its services from a
 * subcomponent of the application's main component, then dispatches on the model's action.
 * "auth_sign" parses the JSON payload into an AuthSigningRequest and either answers at once or
 * shows a confirmation first. The two OCR actions start TextRecognitionActivity, and
 * onActivityResult turns its text into the payload for sendBridgeResponse. bridgeModel is set in
 * onCreate, and sendBridgeResponse and showConfirmation force-unwrap it.
 */
package no.zalnevik.onlinebank.activated

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseActivity
import binding.MarketingBinding
import callbacks.AuthResponseTask
import challenge.ChallengeAdapter
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import api.ApiService
import api.ProviderSwitch
import ui.RequestWrapper
import app.login.BankAccountClickListener
import listeners.BridgeClickListener
import app.login.ActivityResultHandler
import logging.Logger2
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.crypto.AuthSigner
import no.zalnevik.onlinebank.crypto.JwtService
import no.zalnevik.onlinebank.model.AuthSigningRequest
import no.zalnevik.onlinebank.model.AuthSigningResponse
import no.zalnevik.onlinebank.model.BridgeModel
import no.zalnevik.onlinebank.model.OcrAccountNumberModel
import no.zalnevik.onlinebank.ocr.TextRecognitionActivity
import androidx.viewbinding.ViewBindings

class BridgeActivity : BaseActivity() {

    companion object {

        const val DEFAULT_CODE = 0
    }

    lateinit var binding: MarketingBinding
    lateinit var apiService: ApiService
    lateinit var jwtService: JwtService
    lateinit var moshi: Moshi
    /**
     * Filled from the "bridgeModel" intent extra; every later step reads promiseId, action,
     * payload and userChallenge from it.
     */
    var bridgeModel: BridgeModel? = null
    /**
     * Only built in showConfirmation from the split challenge list; null on every other path.
     */
    var challengeAdapter: ChallengeAdapter? = null
    lateinit var authSigner: AuthSigner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so this root is itself passed to setContentView below.
        val rootView = layoutInflater.inflate(R.layout.activity_bridge, null, false)
        // Look up every view of the layout; a missing one is a fatal layout error
        val challenge1Container = ViewBindings.findChildViewById<View>(rootView, R.id.challenge1Container) as MaterialCardView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.challenge1Container))
        val challenge1Text = ViewBindings.findChildViewById<View>(rootView, R.id.challenge1Text) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.challenge1Text))
        val challenge2Container = ViewBindings.findChildViewById<View>(rootView, R.id.challenge2Container) as MaterialCardView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.challenge2Container))
        val challenge2Text = ViewBindings.findChildViewById<View>(rootView, R.id.challenge2Text) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.challenge2Text))
        val challenge3Container = ViewBindings.findChildViewById<View>(rootView, R.id.challenge3Container) as MaterialCardView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.challenge3Container))
        val challenge3Text = ViewBindings.findChildViewById<View>(rootView, R.id.challenge3Text) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.challenge3Text))
        val closeButton = ViewBindings.findChildViewById<View>(rootView, R.id.closeButton) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.closeButton))
        val confirmButton = ViewBindings.findChildViewById<View>(rootView, R.id.confirmButton) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.confirmButton))
        val confirmText = ViewBindings.findChildViewById<View>(rootView, R.id.confirmText) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.confirmText))
        val signingText = ViewBindings.findChildViewById<View>(rootView, R.id.signingText) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.signingText))
        // The layout root must be a ConstraintLayout, or this cast throws.
        val layout = rootView as ConstraintLayout
        // Arguments are positional and must follow the constructor's order exactly, since views
        // are later read back by the binding's own property names.
        binding = MarketingBinding(
            layout,
            challenge1Container,
            challenge1Text,
            challenge2Container,
            challenge2Text,
            challenge3Container,
            challenge3Text,
            closeButton,
            confirmButton,
            confirmText,
            signingText
        )
        setContentView(layout)
        ((applicationContext as ApplicationSSF).mainComponent)
            .createSubcomponent(RequestWrapper(this))
            .also {
                // moshi, apiService and jwtService must be set here before the action dispatch
                // below, because the auth and OCR paths use them.
                userEnvironment = it.component.userEnvironmentProvider.get()
                apiService = it.component.provideApiService()
                jwtService = it.component.createJwtService()
                authSigner = it.createAuthSigner()
                it.component.biometricKeyHandlerProvider.get()
                it.component.passwordKeyHandlerProvider.get()
                it.component.ephemeralKeyHandlerProvider.get()
                moshi = ProviderSwitch.provideMoshi(it.component.module)
            }
        // Casting to a non-null type throws when the extra is missing, so a missing model fails
        // here rather than reaching the let block as null.
        bridgeModel = intent.getSerializableExtra("bridgeModel") as BridgeModel
        // Hides the keyboard only when some view has focus; with no focused view there is no
        // window token to pass.
        val view: View? = currentFocus
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        bridgeModel?.let { model ->
            Logger2.debug(model.toString())

            // Close when the activity is reopened from the recent apps list
            if ((this.intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                this.finish()
                return
            }

            // Each supported action either replies now, waits for user confirmation, or waits for
            // an activity result; unknown actions end the screen.
            when (model.action) {
                "auth_sign" -> {
                    try {
                        val adapter: JsonAdapter<AuthSigningRequest> =
                            moshi.adapter(AuthSigningRequest::class.java)
                        // A missing payload is parsed as an empty string; a parse failure or a
                        // JSON null (through !!) throws, is caught below and only logged, and the
                        // activity stays open.
                        val asr: AuthSigningRequest = adapter.fromJson(model.payload ?: "")!!
                        val challenge = model.userChallenge
                        // An empty or missing challenge sends the signing reply immediately; a
                        // challenge such as "12|34|56" routes through the confirmation UI.
                        if (challenge.isNullOrEmpty()) {
                            respondToAuth(asr)
                        } else {
                            showConfirmation(asr)
                        }
                    } catch (e: Exception) {
                        Logger2.error(e)
                    }
                }
                "ocr_cid",
                "ocr_account_number" -> {
                    val ocrAccountNumberIntent =
                        Intent(this, TextRecognitionActivity::class.java).apply {
                            putExtra("bridgeModel", model)
                        }
                    // Request code 33 is the one onActivityResult checks for both success and
                    // cancel.
                    startActivityForResult(ocrAccountNumberIntent, 33)
                }
                else -> {
                    Logger2.info("Action ${model.action} not supported")
                    // The request gets no reply; the activity just closes.
                    this.finish()
                }
            }
        }
    }

    /**
     * Runs AuthResponseTask on the UI thread with the request and an AuthSigningResponse adapter;
     * an exception while creating the adapter is logged and nothing is sent.
     */
    fun respondToAuth(asr: AuthSigningRequest) {
        try {
            val adapter = moshi.adapter(AuthSigningResponse::class.java)
            runOnUiThread(AuthResponseTask(this, asr, adapter))
        } catch (e: Exception) {
            Logger2.error(e)
        }

    }

    /**
     * Copies promiseId, action and userChallenge from the incoming model and replaces only the
     * payload.
     */
    fun sendBridgeResponse(payload: String) {
        val responseBody = BridgeModel(
            bridgeModel!!.promiseId,
            bridgeModel!!.action,
            payload,
            bridgeModel!!.userChallenge
        )

        // The token is read at send time rather than at creation of the activity.
        val jwt = jwtService.token

        // The call runs on the io scheduler and reports on the main thread; ActivityResultHandler
        // gets 0 for the success callback and 1 for the error callback.
        apiService
            .finishBridge(jwt, responseBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActivityResultHandler(this, 0), ActivityResultHandler(this, 1))
    }

    fun showConfirmation(asr: AuthSigningRequest) {
        // Splits the challenge on "|", e.g. "12|34|56" gives three entries; reached only with a
        // non-empty challenge, so the !! holds on that path.
        val challenges = bridgeModel!!.userChallenge!!.split("|")
        challengeAdapter = ChallengeAdapter(challenges, binding)
        // When stringToSign holds a "|", only the text after the last one is shown, e.g. "ref|Pay
        // 100 NOK" shows "Pay 100 NOK"; otherwise authConfirmationMessage is shown and must be
        // non-null.
        val confirmationString = when {
            asr.stringToSign != null
                    && asr.stringToSign!!.contains("|") -> asr.stringToSign!!.split("|").last()
            else -> asr.authConfirmationMessage!!
        }
        // Cleared before the request is handed to the click listener below.
        asr.requiresConfirmation = false
        with(binding) {
            (caption as TextView).text = confirmationString
            (caption as TextView).visibility = View.VISIBLE
            (footer as TextView).visibility = View.VISIBLE
            secondaryButton.visibility = View.VISIBLE
            // The secondary button carries the request itself; the primary button only needs the
            // activity.
            secondaryButton.setOnClickListener(BankAccountClickListener(this@BridgeActivity, asr))
            primaryButton.setOnClickListener(BridgeClickListener(this@BridgeActivity))
        }
    }

    /**
     * Only request code 33 is handled here; any other code goes to the superclass.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            // On success the "result" extra must be present, as the !! further down depends on it.
            val result = data!!.getStringExtra("result")
            Logger2.debug("got $result")
            // Picks the message from the returned "action" extra; any other action shows an empty
            // Snackbar.
            val snackbarMessage = when (data.getStringExtra("action")) {
                "ocr_account_number" -> getResources().getString(R.string.account_number_recognized)
                "ocr_cid" -> getResources().getString(R.string.cid_recognized)
                else -> ""
            }
            val ocrAdapter: JsonAdapter<OcrAccountNumberModel> =
                moshi.adapter(OcrAccountNumberModel::class.java)
            // Wraps the recognized text in an OcrAccountNumberModel and serializes it as the
            // bridge payload.
            val payload = ocrAdapter.toJson(OcrAccountNumberModel(result!!))
            Snackbar.make(findViewById(android.R.id.content), snackbarMessage, Snackbar.LENGTH_SHORT).show()
            sendBridgeResponse(payload)
        } else if (requestCode == 33 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled recognition closes the screen without sending any reply.
            this.finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
