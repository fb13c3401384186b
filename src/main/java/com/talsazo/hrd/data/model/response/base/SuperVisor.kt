/*
 * Carries four optional strings through an Android Parcel: writeToParcel writes them in
 * declaration order and Creator.createFromParcel reads them back in that same order.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class SuperVisor(
    val title: String?,
    val first_name: String?,
    val last_name: String?,
    val image: String?
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(first_name)
        out.writeString(last_name)
        out.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SuperVisor> {
        /**
         * Reads rely on position alone, so swapping two writes would silently swap fields; nulls
         * round-trip because writeString and readString both carry null.
         */
        override fun createFromParcel(parcel: Parcel): SuperVisor {
            return SuperVisor(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SuperVisor?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuperVisor> = Creator()
    }
}
