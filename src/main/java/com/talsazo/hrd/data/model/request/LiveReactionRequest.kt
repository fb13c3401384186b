/*
 * Wraps one non-null code string so it can be written to an Android Parcel and rebuilt from it
 * through CREATOR.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class LiveReactionRequest(
    val code: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<LiveReactionRequest> {
        override fun createFromParcel(parcel: Parcel): LiveReactionRequest {
            // If the parcel holds null where the string should be, the !! throws a
            // NullPointerException instead of producing an instance.
            return LiveReactionRequest(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LiveReactionRequest?> {
            return arrayOfNulls(size)
        }
    }
}
