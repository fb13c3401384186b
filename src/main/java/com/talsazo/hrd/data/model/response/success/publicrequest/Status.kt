/*
 * Parcels a single inquiry count as one int.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcel
import android.os.Parcelable

data class Status(
    val count_inquiry: Int
): Parcelable{

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only one value is written, so createFromParcel reads exactly one int back.
        out.writeInt(count_inquiry)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Status> {
        override fun createFromParcel(parcel: Parcel): Status {
            return Status(
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<Status?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Status> = Creator()
    }

}
