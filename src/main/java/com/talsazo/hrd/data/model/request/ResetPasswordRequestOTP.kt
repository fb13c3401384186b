/*
 * Holds the same fields as ResetPasswordRequest plus a reference id, and parcels them as one int
 * followed by four strings in declaration order.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class ResetPasswordRequestOTP(
    val method: Int,
    var new_password: String,
    var confirm_password: String,
    val token: String,
    val reference_id: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding or reordering a field requires the same change in createFromParcel, or values land in
     * the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(method)
        out.writeString(new_password)
        out.writeString(confirm_password)
        out.writeString(token)
        out.writeString(reference_id)
    }

    class Creator : Parcelable.Creator<ResetPasswordRequestOTP> {
        override fun createFromParcel(parcel: Parcel): ResetPasswordRequestOTP {
            // Positions match writeToParcel: method, new password, confirm password, token,
            // reference id; a null string throws at its !!.
            return ResetPasswordRequestOTP(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ResetPasswordRequestOTP?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetPasswordRequestOTP> = Creator()
    }
}
