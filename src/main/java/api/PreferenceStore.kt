/*
 * Wraps the default SharedPreferences with typed accessors for login, activation and device
 * settings. Writes use apply(), so the in-memory preferences change at once and the disk write
 * happens later. A few values are also kept in fields. The PIN length is read once and cached
 * until clearActivation clears it. The SSN is stored encrypted with cryptor, and the plain value
 * set through its setter stays in cachedSsn.
 */
package api

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.onlinebank.ServerConfig
import no.zalnevik.onlinebank.crypto.TextCipher
import no.zalnevik.onlinebank.sam.LoginMethod
import logging.Logger2
import java.util.Locale

class PreferenceStore(context: Context, @JvmField val cryptor: TextCipher) {
  var externalUrl:String? = null
  var cachedSsn:String? = null
  private var pinLength:Int? = null
  var inAppUrl: String? = null

  @JvmField var prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

  fun isAutoLoginEnabled(): Boolean {
    return prefs.getBoolean("auto_login", true)
  }

  var urlIndex: Int get() {
    val defaultIndex = if ("onlinebank" == "mobilbank") {
      ServerConfig.ServerUrls.indexOf("https://acc-nettbank.acme.example")
    } else {
      ServerConfig.ServerUrls.indexOf("https://nettbank.acme.example")
    }
    // indexOf gives -1 when the URL is not in ServerConfig.ServerUrls, and that value then becomes
    // the default.
    return prefs.getInt("url_index", defaultIndex)
  }
    set(newValue) = prefs.edit().putInt("url_index", newValue).apply()

  fun isBiometricsActivated(): Boolean {
    return prefs.getBoolean("biometrics_activated", false)
  }

  var identifier: String get() {
    val value = prefs.getString("identifier", "")!!
    // A missing key reads as empty and throws, so identifier must be written before it is read.
    if (value.isEmpty())
      throw IllegalStateException("identifier shouldn't be empty")

    return value
  }
    set(value) = prefs.edit().putString("identifier", value).apply()

  val inAppPath: String get() {
    // Falls back to "app" when inAppUrl is null or empty.
    return if (inAppUrl.isNullOrEmpty()) "app" else inAppUrl!!
  }

  val languageCode: String? get() {
    return prefs.getString("language_code", Locale.getDefault().language)
  }

  val launchScreen: String get() {
    return prefs.getString("launchScreen", null) ?: "LOGIN"
  }

  fun getName(): String? {
    return prefs.getString("name", "Kunde")
  }

  val notificationToken: String? get() {
    return prefs.getString("notification_token", null)
  }

  fun getPinLength(): Int {
    // Reads preferences only on the first call, or after clearActivation resets the cached field.
    return pinLength ?: prefs.getInt("pin_length", 4).also { pinLength = it }
  }

  var ssn: String get() {
    if (cachedSsn != null)
      return cachedSsn!!
    val enc = prefs.getString("ssn", "")
    // A failed decryption is logged and read as an empty string; decrypted values are not put into
    // cachedSsn, so each uncached read decrypts again.
    return try {
      cryptor.decrypt(enc!!)
    } catch (e: Exception) {
      Logger2.error(e)
      ""
    }
  }
    set(value) {
      cachedSsn = value
      prefs.edit().putString("ssn", cryptor.encrypt(value)).apply()
    }

  fun getWalletId(): String? {
    return prefs.getString("walletId", null)
  }

  /**
   * Turns off biometrics, sets activation_version to 0 and drops the cached PIN length. Passing
   * null to putString then removes the wallet id and notification token keys.
   */
  fun clearActivation() {
    setActivationVersion(false)
    setBiometricsActivated(false)
    val edit = prefs.edit()
    edit.putInt("activation_version", 0)
    edit.apply()
    pinLength = null

    setWalletId(null)
    setNotificationToken(null)
  }

  /**
   * Held only in memory, so each new instance starts at UNKNOWN.
   */
  var samState: LoginMethod = LoginMethod.UNKNOWN

  fun setActivationVersion(isActivationV2: Boolean) {
    // Only 2 or 0 are ever stored.
    val value = if (isActivationV2) 2 else 0
    val edit = prefs.edit()
    edit.putInt("activation_version", value)
    edit.apply()
  }

  fun setAutoLogin(value: Boolean) {
    prefs.edit().putBoolean("auto_login", value).apply()
  }

  fun setBiometricsActivated(value: Boolean) {
    prefs.edit().putBoolean("biometrics_activated", value).apply()
  }

  fun setName(value: String?) {
    prefs.edit().putString("name", value).apply()
  }

  fun setNotificationToken(value: String?) {
    val edit = prefs.edit()
    edit.putString("notification_token", value)
    edit.apply()
  }

  fun setWalletId(value: String?) {
    val edit = prefs.edit()
    edit.putString("walletId", value)
    edit.apply()
  }
}
