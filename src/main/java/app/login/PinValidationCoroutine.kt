/*
 * Checks the device's activation with the server, then decrypts the stored password key with the
 * PIN and opens the online bank. A 403, a non-active status or a 401 ends the flow by exception.
 * On success, the device record may be refreshed, the key is decrypted, a background timestamp is
 * set and the login screen finishes. Every exception is logged and turned into a numeric code
 * shown on the main thread.
 */
package app.login

import android.content.Intent
import logging.Logger2
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.zalnevik.onlinebank.activated.LoginActivity2
import no.zalnevik.onlinebank.activation.ActivationStatus
import no.zalnevik.onlinebank.crypto.ActivationLockedException
import no.zalnevik.onlinebank.model.SSFErrorResponse
import no.zalnevik.onlinebank.sam.AuthenticationException
import no.zalnevik.onlinebank.sam.ExpiredOrPrematureJWTException
import no.zalnevik.onlinebank.webview.OnlineBankActivity
import retrofit2.HttpException
import java.net.ConnectException
import java.util.Date
import javax.crypto.BadPaddingException

suspend fun LoginActivity2.validatePin(pin: String) {
    try {
        val jwt = jwtService.createToken()
        val response = apiService.getDevice(jwt, getUserSettings().deviceId())
        if (response.raw().code == 403) {
            throw ActivationLockedException()
        }
        val device = response.body()
        // Retrofit gives a null body for non-2xx responses. On a 401 the status therefore defaults
        // to ACTIVE and control reaches the 401 check.
        val status = device?.status ?: ActivationStatus.ACTIVE
        if (status != ActivationStatus.ACTIVE) {
            throw ActivationLockedException()
        }
        if (response.raw().code == 401) {
            val errorBody = response.errorBody()
            val error = if (errorBody == null) {
                null
            } else {
                // The error body is parsed leniently, and only the first error's code is compared.
                Moshi.Builder().build().adapter(SSFErrorResponse::class.java).lenient()
                    .fromJson(errorBody.source())
            }
            if (error?.errors?.firstOrNull()?.errorCode == 1069) {
                throw ExpiredOrPrematureJWTException()
            } else {
                throw AuthenticationException()
            }
        } else {
            // When the device has changed for the current login method, a fresh token is made, and
            // the device is stored locally before being sent.
            if (deviceInfoHandler.hasDeviceChanged(device!!, getUserSettings().loginMethodName())) {
                val jwt2 = jwtService.createToken()
                deviceInfoHandler.storeDevice(device, getUserSettings().loginMethodName())
                apiService.updateDevice(jwt2, device)
            }
            // The PIN decrypts the value stored under password_key; the result goes to
            // OnlineBankActivity as an extra of the same name.
            val passwordKey = passwordKeyHandler.decryptWithPassword(pin, "password_key")
            val intent = Intent(this@validatePin, OnlineBankActivity::class.java)
            intent.putExtra("password_key", passwordKey)
            sessionKeeper.setBackgroundTimestamp(Date().time)
            startActivity(intent)
            // Finishing removes the login screen, so pressing back in the online bank does not
            // return here.
            finish()
        }
    } catch (ex: Exception) {
        Logger2.error(ex)
        // Branches are tried in order. A BadPaddingException (the javax.crypto failure for a bad
        // decryption) maps to 1214, and any exception not listed ends in else with 666.
        withContext(Dispatchers.Main) {
            with(LoginActivity2) { when (ex) {
                is BadPaddingException -> {
                    val errorCode = 1214
                    showLoginError(errorCode)
                }
                is ConnectException,
                is HttpException -> {
                    val errorCode = 1113
                    showLoginError(errorCode)
                }
                is ActivationLockedException -> {
                    val errorCode = 1215
                    showLoginError(errorCode)
                }
                is ExpiredOrPrematureJWTException -> {
                    val errorCode = 1069
                    showLoginError(errorCode)
                }
                else -> {
                    val errorCode = 666
                    showLoginError(errorCode)
                }
            } }
        }
    }
}
