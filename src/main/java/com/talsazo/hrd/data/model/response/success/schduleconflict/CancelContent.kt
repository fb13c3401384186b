/*
 * Describes one content item to cancel by its id, type code and transaction id, and parcels those
 * three fields in declaration order.
 */
package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcel
import android.os.Parcelable

data class CancelContent(
    val content_id: Int,
    val content_type_code:String,
    val transaction_id: Int
) : Parcelable {
    /**
     * Reads must follow the int, string, int order used by writeToParcel. A null content_type_code
     * in the Parcel fails the !! check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(content_id)
        parcel.writeString(content_type_code)
        parcel.writeInt(transaction_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancelContent> {
        override fun createFromParcel(parcel: Parcel): CancelContent {
            return CancelContent(parcel)
        }

        override fun newArray(size: Int): Array<CancelContent?> {
            return arrayOfNulls(size)
        }
    }
}
