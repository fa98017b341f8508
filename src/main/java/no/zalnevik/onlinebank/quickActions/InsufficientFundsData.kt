/*
 * Holds an account number and an integer amount that can be turned into JSON by the Moshi adapter
 * and placed in a Bundle through a hand-written Parcelable implementation.
 */
package no.zalnevik.onlinebank.quickActions

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InsufficientFundsData(val accountNumber:String, val amount: Int) : Parcelable {
    /**
     * The string and then the int are written here, and createFromParcel must read them back in
     * that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountNumber)
        out.writeInt(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsufficientFundsData> {
        override fun createFromParcel(parcel: Parcel): InsufficientFundsData {
            // The !! throws if the parcel yields a null string where the account number should be.
            return InsufficientFundsData(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<InsufficientFundsData?> {
            return arrayOfNulls(size)
        }
    }


}
