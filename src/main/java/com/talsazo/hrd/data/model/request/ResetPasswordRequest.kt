/*
 * Holds a reset method number, a new password with its confirmation and a token, and is Parcelable
 * so Android can pass the request between components.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class ResetPasswordRequest(
    val method: Int,
    var new_password: String,
    var confirm_password: String,
    val token: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout: createFromParcel must read method, both passwords, then
     * token in exactly this sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(method)
        out.writeString(new_password)
        out.writeString(confirm_password)
        out.writeString(token)
    }

    class Creator : Parcelable.Creator<ResetPasswordRequest> {
        override fun createFromParcel(parcel: Parcel): ResetPasswordRequest {
            // Each !! throws if the parcel holds a null string at that position.
            return ResetPasswordRequest(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ResetPasswordRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetPasswordRequest> = Creator()
    }
}
