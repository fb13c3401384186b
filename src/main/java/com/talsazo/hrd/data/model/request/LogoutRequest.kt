/*
 * Wraps the fcmtoken string so it can be written to a Parcel and rebuilt from one through CREATOR.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class LogoutRequest(
    val fcmtoken: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fcmtoken)
    }

    companion object CREATOR : Parcelable.Creator<LogoutRequest> {
        override fun createFromParcel(parcel: Parcel): LogoutRequest {
            // The !! turns a null string read from the parcel into a NullPointerException.
            return LogoutRequest(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LogoutRequest?> {
            return arrayOfNulls(size)
        }
    }
}
