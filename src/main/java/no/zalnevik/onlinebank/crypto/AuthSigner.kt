/*
 * Signs an authentication request by one of three routes and returns a Single of the response. A
 * request that requires auth on API 23+ uses biometric signing when the stored login method is
 * biometric or unknown and biometrics are activated. Any other request that requires auth goes to
 * a PIN confirmation dialog. Requests without that flag are signed at once with the device key.
 */
package no.zalnevik.onlinebank.crypto

import android.os.Build
import api.PreferenceStore
import androidx.appcompat.app.AppCompatActivity
import app.onlinebank.PinConfirmationDialog
import app.util.LocationUpdateHandler
import io.reactivex.Single
import io.reactivex.functions.Function
import no.zalnevik.onlinebank.model.AuthSigningRequest
import no.zalnevik.onlinebank.model.AuthSigningResponse
import no.zalnevik.onlinebank.sam.LoginMethod
import signing.SigningCallable

class AuthSigner(
    @JvmField val keyProvider: DeviceKeyHandler,
    @JvmField val userContextEnvironment: PreferenceStore,
    @JvmField val activity: AppCompatActivity,
    @JvmField val biometricKeyHandler: BiometricKeyHandler,
    @JvmField val passwordKeyHandler: PasswordKeyHandler,
    @JvmField val ephemeralKeyHandler: EphemeralKeyHandler
) {

    fun sign(request: AuthSigningRequest): Single<AuthSigningResponse> {
        if (request.requiresAuth) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val samState = userContextEnvironment.samState

                if ((samState == LoginMethod.LOGIN_BIOMETRIC || samState == LoginMethod.UNKNOWN) &&
                    userContextEnvironment.isBiometricsActivated()
                ) {
                    // The prompt message is the part of stringToSign before the first "|" when one
                    // is present, so "Pay 100|ref" gives "Pay 100". Otherwise it is
                    // authConfirmationMessage, which must then be non-null.
                    val message =
                        if (request.stringToSign?.contains("|") == true) request.stringToSign!!.split(
                            "|"
                        ).first() else request.authConfirmationMessage!!
                    // Biometric signing; failures are passed on to the error handler
                    val signingTask = Single.create(SigningCallable(this, message, request))
                    // The cast is unchecked, so a mismatched function type fails only at runtime.
                    @Suppress("UNCHECKED_CAST")
                    return signingTask.map(LocationUpdateHandler(this, request) as Function<String, AuthSigningResponse>)
                }
            }

            // The result is the dialog's first emitted response. If the subject completes without
            // emitting, the Single errors.
            return PinConfirmationDialog(
                context = activity,
                pinConfirmationMode = PinConfirmationDialog.PinConfirmationMode.PAYMENT_CONFIRMATION,
                signingRequest = request
            ).responseSubject.firstOrError()
        }

        // Requests without authentication are signed directly with the device key
        val signature = keyProvider.sign(request.stringToSign)
        return Single.just(
            AuthSigningResponse(
                signatureBase64 = signature,
                deviceIdentifier = userContextEnvironment.identifier,
                authMethod = userContextEnvironment.samState.backendName,
                stringToSign = request.stringToSign!!
            )
        )
    }
}
