/*
 * Wraps one non-null token string and round-trips it through a Parcel as a single string.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class SendValidateOTP(
    val token: String
): Parcelable {

    companion object CREATOR : Parcelable.Creator<SendValidateOTP>{
        override fun createFromParcel(parcel: Parcel): SendValidateOTP {
            // The !! throws if the parcel holds a null string here, which writeToParcel never
            // writes because token is non-null.
            return SendValidateOTP(
                token = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SendValidateOTP?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
    }
}
