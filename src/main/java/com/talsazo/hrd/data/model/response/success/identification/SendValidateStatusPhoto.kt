/*
 * Wraps one non-null image string and round-trips it through a Parcel as a single string value.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class SendValidateStatusPhoto(
    val image: String
): Parcelable {

    companion object CREATOR : Parcelable.Creator<SendValidateStatusPhoto>{
        override fun createFromParcel(parcel: Parcel): SendValidateStatusPhoto {
            // Reads the single string that writeToParcel wrote. The !! throws a
            // NullPointerException if that slot held null, which a non-null image never produces.
            return SendValidateStatusPhoto(
                image = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SendValidateStatusPhoto?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
    }
}
