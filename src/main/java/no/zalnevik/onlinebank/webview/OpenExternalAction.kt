/*
 * Carries a URL to open outside the web view, plus an optional finish URL and optional success and
 * failure indicators. It can be passed in Android intents and bundles through Parcelable, and read
 * from JSON through the Moshi adapter generated for it.
 */
package no.zalnevik.onlinebank.webview

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class OpenExternalAction(
    val url: String,
    val finishUrl: String?,
    val successIndicator: String?,
    val failureIndicator: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the four strings in declaration order, and createFromParcel must read them back in
     * that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(url)
        writeString(finishUrl)
        writeString(successIndicator)
        writeString(failureIndicator)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenExternalAction> = object : Parcelable.Creator<OpenExternalAction> {

            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // url is always written non-null, so the !! holds for parcels made by
                // writeToParcel, while the three optional fields may come back null.
                OpenExternalAction(
                        url = readString()!!,
                        finishUrl = readString(),
                        successIndicator = readString(),
                        failureIndicator = readString()
                )
            }

            override fun newArray(size: Int): Array<OpenExternalAction?> = arrayOfNulls(size)
        }
    }
}
