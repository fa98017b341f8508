/*
 * Carries one device's type, OS, model, screen size, app version and optional notification token,
 * and is read and written as JSON by a Moshi adapter. Equality and hashing use only those six
 * constructor values, so two models that differ only in deviceEnabled compare equal.
 */
package no.zalnevik.onlinebank.deviceInfo

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Objects

@JsonClass(generateAdapter = true)
@Keep
class DeviceInfoModel(val deviceType: String,
                      val os: String,
                      val deviceModel: String,
                      val screenSize: String,
                      val appVersion: String,
                      var notificationToken: String?) {

    /**
     * Not a constructor value; the adapter sets it after construction, and only when the JSON
     * contains its key.
     */
    var deviceEnabled: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as DeviceInfoModel
        return deviceType == that.deviceType && os == that.os && deviceModel == that.deviceModel && screenSize == that.screenSize && appVersion == that.appVersion && notificationToken == that.notificationToken
    }

    override fun hashCode(): Int {
        return Objects.hash(deviceType, os, deviceModel, screenSize, appVersion, notificationToken)
    }
}
