/*
 * Holds a resend time string and a nullable active flag and round-trips them through a Parcel,
 * string first and flag second; createFromParcel must read in the same order that writeToParcel
 * writes.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class ButtonOTPStatus(
    val datetime_resend_otp: String?,
    val is_active_otp: Boolean?
):Parcelable{
    companion object CREATOR : Parcelable.Creator<ButtonOTPStatus> {
        override fun createFromParcel(parcel: Parcel): ButtonOTPStatus {
            // A marker Int comes before the flag: 0 means null and no second Int is read,
            // otherwise the next Int holds the value, so markers 1 then 0 give false.
            return ButtonOTPStatus(parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ButtonOTPStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(datetime_resend_otp)
        if (is_active_otp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt((if (is_active_otp) 1 else 0))
        }
    }
}
