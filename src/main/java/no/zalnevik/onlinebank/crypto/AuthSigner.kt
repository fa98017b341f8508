package no.zalnevik.onlinebank.crypto

import android.os.Build
import api.PreferenceStore
import confirmation.ConfirmationHandler
import app.onlinebank.PinConfirmationDialog
import handlers.LocationUpdateHandler
import no.zalnevik.onlinebank.model.AuthSigningRequest
import no.zalnevik.onlinebank.model.AuthSigningResponse
import no.zalnevik.onlinebank.sam.LoginMethod
import signing.SigningCallable
import singles.HandledSingle
import singles.SingleValue
import sources.CallableSingle
import tasks.SingleTask

class AuthSigner(
    val keyProvider: DeviceKeyHandler,
    val userContextEnvironment: PreferenceStore,
    val confirmationHandler: ConfirmationHandler,
    val biometricKeyHandler: BiometricKeyHandler,
    val passwordKeyHandler: PasswordKeyHandler,
    val ephemeralKeyHandler: EphemeralKeyHandler
) {

    fun sign(request: AuthSigningRequest): SingleTask<AuthSigningResponse> {
        if (request.requiresAuth) {
            if (Build.VERSION.SDK_INT >= 23) {
                val samState = userContextEnvironment.samState

                if ((samState == LoginMethod.LOGIN_BIOMETRIC || samState == LoginMethod.UNKNOWN) &&
                    userContextEnvironment.isBiometricsActivated()
                ) {
                    val message =
                        if (request.stringToSign?.contains("|") == true) request.stringToSign!!.split(
                            "|"
                        ).first() else request.authConfirmationMessage!!
                    // Biometric signing; failures are passed on to the error handler
                    val signingTask = CallableSingle(SigningCallable(this, message, request)).asSingleTask()
                    return HandledSingle(signingTask, LocationUpdateHandler(this, request))
                }
            }

            return PinConfirmationDialog(
                confirmationHandler = confirmationHandler,
                mode = PinConfirmationDialog.PinConfirmationMode.PAYMENT_CONFIRMATION,
                request = request
            ).response
        }

        // Requests without authentication are signed directly with the device key
        val signature = keyProvider.sign(request.stringToSign)
        return SingleValue(
            AuthSigningResponse(
                signature = signature,
                serialNumber = userContextEnvironment.identifier,
                samState = userContextEnvironment.samState.backendName,
                stringToSign = request.stringToSign!!
            )
        )
    }
}
