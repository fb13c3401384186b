/*
 * Wraps one Int status and round-trips it through a Parcel as a single int, with no presence flag
 * because the field cannot be null.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class SendValidateStatus(
    val status: Int
): Parcelable {

    companion object CREATOR : Parcelable.Creator<SendValidateStatus>{
        override fun createFromParcel(parcel: Parcel): SendValidateStatus {
            // Reads the one int that writeToParcel wrote, so the two sides must change together.
            return SendValidateStatus(
                status = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SendValidateStatus?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
    }
}
