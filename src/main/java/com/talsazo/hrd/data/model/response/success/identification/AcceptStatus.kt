/*
 * Holds one consent flag and carries it across Android Parcel boundaries by storing the Boolean as
 * a single Int.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class AcceptStatus(
    val is_accepted_consent:Boolean
): Parcelable {
    companion object CREATOR : Parcelable.Creator<AcceptStatus> {
        override fun createFromParcel(parcel: Parcel): AcceptStatus {
            // Any nonzero Int reads back as true, so the 1 written by writeToParcel restores true
            // and 0 restores false.
            return AcceptStatus((parcel.readInt() != 0 ))
        }

        override fun newArray(size: Int): Array<AcceptStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(is_accepted_consent) 1 else 0)
    }
}
