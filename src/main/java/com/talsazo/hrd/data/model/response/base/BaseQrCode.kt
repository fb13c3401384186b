/*
 * Holds a QR code record and carries it across Android Parcels. Every field is non-null and is
 * written in a fixed order with no presence flags.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseQrCode(
    val id : Int,
    val status : Int = 0,
    val status_label : String = "",
    val code : String = "",
    val qr_code : String = "",
) : Parcelable {
    /**
     * The !! reads assume the strings came from writeToParcel, which always writes non-null
     * values. The default "" values apply only when the class is built directly, not when it is
     * read from a Parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(status)
        parcel.writeString(status_label)
        parcel.writeString(code)
        parcel.writeString(qr_code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseQrCode> {
        override fun createFromParcel(parcel: Parcel): BaseQrCode {
            return BaseQrCode(parcel)
        }

        override fun newArray(size: Int): Array<BaseQrCode?> {
            return arrayOfNulls(size)
        }
    }
}
