/*
 * Holds the data gathered while activating a device: identity, tokens, keys and device details,
 * all nullable and mutable. Moshi generates its JSON adapter, but the Parcelable support is
 * written by hand. writeToParcel and ParcelCreator must visit the fields in the same order, which
 * is the constructor's parameter order.
 */
package no.zalnevik.onlinebank.activation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class DeviceActivation(
     var id: String? = null,
     // Identity information
     var ssn: String? = null,
     var code: String? = null,
     var confirmation: String? = null,
     var customerId: Int? = null,
     var authToken: String? = null,
     var authLevel: Int? = null,
     // notificationToken - Device Push Token,
     var notificationToken: String? = null,
     var publicKey: String? = null,
     var publicKeyExtension: String? = null,
     // device details
     var deviceType: String? = null,
     var os: String? = null,
     var status: ActivationStatus? = null,
     var deviceModel: String? = null,
     var appVersion: String? = null,
     // Login method
     var authMethod: ActivationMethod? = null,
     var appId: String? = null,
     var deviceKey: String? = null,
     var passwordKey: String? = null,
     var walletId: String? = null,
     // activation token
     var activationToken: String? = null
) : Parcelable {
     /**
      * No file descriptors are written, so zero is returned.
      */
     override fun describeContents(): Int = 0

     override fun writeToParcel(dest: Parcel, flags: Int) {
          dest.writeString(this.id)
          dest.writeString(this.ssn)
          dest.writeString(this.code)
          dest.writeString(this.confirmation)
          // Nullable numbers and enums are written as a presence flag followed by the value:
          // customerId 42 gives the ints 1 then 42, while null gives a single 0. Strings need no
          // flag because writeString accepts null.
          if (this.customerId == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(this.customerId!!) }
          dest.writeString(this.authToken)
          if (this.authLevel == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(this.authLevel!!) }
          dest.writeString(this.notificationToken)
          dest.writeString(this.publicKey)
          dest.writeString(this.publicKeyExtension)
          dest.writeString(this.deviceType)
          dest.writeString(this.os)
          // Enums are written by name and restored with valueOf, so renaming a constant breaks the
          // reading of parcels written under the old name.
          if (this.status == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(this.status!!.name) }
          dest.writeString(this.deviceModel)
          dest.writeString(this.appVersion)
          if (this.authMethod == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeString(this.authMethod!!.name) }
          dest.writeString(this.appId)
          dest.writeString(this.deviceKey)
          dest.writeString(this.passwordKey)
          dest.writeString(this.walletId)
          dest.writeString(this.activationToken)
     }

     private class ParcelCreator: Parcelable.Creator<DeviceActivation> {
          override fun createFromParcel(source: Parcel): DeviceActivation {
               // Arguments are positional and are read in exactly the order they were written. A
               // missing or extra read shifts every later field, so a new property must be added
               // at the same position in the constructor, in writeToParcel and here.
               return DeviceActivation(
                       source.readString(),
                       source.readString(),
                       source.readString(),
                       source.readString(),
                       if (source.readInt() == 0) null else source.readInt(),
                       source.readString(),
                       if (source.readInt() == 0) null else source.readInt(),
                       source.readString(),
                       source.readString(),
                       source.readString(),
                       source.readString(),
                       source.readString(),
                       if (source.readInt() == 0) null else ActivationStatus.valueOf(source.readString()!!),
                       source.readString(),
                       source.readString(),
                       if (source.readInt() == 0) null else ActivationMethod.valueOf(source.readString()!!),
                       source.readString(),
                       source.readString(),
                       source.readString(),
                       source.readString(),
                       source.readString()
               )
          }

          /**
           * Returns an array of nulls of the requested size for the framework to fill.
           */
          override fun newArray(size: Int): Array<DeviceActivation?> {
               return arrayOfNulls<DeviceActivation>(size)
          }
     }

     companion object {
          @JvmField final val CREATOR: Parcelable.Creator<DeviceActivation> = ParcelCreator()
     }
}
