package device

import android.content.Context
import android.os.Build
import api.PreferenceStore
import no.kamikazemedia.android.ssf.BuildConfig
import no.zalnevik.onlinebank.activation.DeviceActivation

/** This device's details (model, OS, app version, push token) as the server records them. */
class DeviceInfoHandler(private val context: Context, private val userContextEnvironment: PreferenceStore) {

  /** The server knows this device under details it no longer has: they are to be sent again. */
  fun hasDeviceChanged(device: DeviceActivation, loginMethod: String): Boolean {
    val current = DeviceActivation().also { storeDevice(it, loginMethod) }
    return device.deviceModel != current.deviceModel || device.os != current.os ||
      device.appVersion != current.appVersion || device.deviceType != current.deviceType ||
      (current.notificationToken != null && device.notificationToken != current.notificationToken)
  }

  fun storeDevice(device: DeviceActivation, loginMethod: String) {
    device.deviceModel = deviceName()
    device.os = "Android " + Build.VERSION.RELEASE
    device.appVersion = BuildConfig.VERSION_NAME
    device.deviceType = loginMethod.substringBefore(':')
    userContextEnvironment.notificationToken?.let { device.notificationToken = it }
  }

  companion object {
    @JvmStatic
    fun deviceName(): String = Build.MANUFACTURER + " " + Build.MODEL
  }
}
