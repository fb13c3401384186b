/*
 * Carries four nullable strings through an Android Parcel: writeToParcel writes them in a fixed
 * order, and the CREATOR reads them back in that same order.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcel
import android.os.Parcelable

data class Location(
    val code: String?,
    val name: String?,
    val continent: String?,
    val label: String?
) : Parcelable{

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel, or field values would
        // come back swapped.
        out.writeString(code)
        out.writeString(name)
        out.writeString(continent)
        out.writeString(label)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = Creator()
    }
}
