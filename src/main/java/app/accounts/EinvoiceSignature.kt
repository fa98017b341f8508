package app.accounts

import io.reactivex.Observable
import no.zalnevik.onlinebank.crypto.AuthSigner
import no.zalnevik.onlinebank.model.AuthSigningRequest
import no.zalnevik.onlinebank.quickActions.payment.AuthSignature

/**
 * Signs an e-invoice approval's challenge (the AuthSignature that approve/init returns) as a payment, confirmed with
 * the PIN or biometrics, and fills [authSignature] with the challenge and the signature for approve/confirm.
 */
fun AuthSigner.sign(challenge: AuthSignature, authSignature: AuthSignature): Observable<AuthSignature> =
    sign(AuthSigningRequest(challenge.signedString, challenge.displayText, true, true)).map { response ->
        authSignature.apply {
            id = challenge.id
            displayText = challenge.displayText
            dynamicLinkingToken = challenge.dynamicLinkingToken
            signedString = challenge.signedString
            signatureBase64 = response.signatureBase64
            deviceIdentifier = response.deviceIdentifier
        }
    }.toObservable()
