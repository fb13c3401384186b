/*
 * Holds an integer reply value that defaults to 0, plus optional message and image strings, and
 * parcels them in a fixed order.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class LiveMessengerRequest(
    val reply: Int = 0,
    var message: String?,
    var image: String?
):Parcelable{
    /**
     * Reads in the same order that writeToParcel writes; a nullable string comes back as null when
     * null was written, so no null check is needed.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reply)
        parcel.writeString(message)
        parcel.writeString(image)
    }

    companion object CREATOR : Parcelable.Creator<LiveMessengerRequest> {
        override fun createFromParcel(parcel: Parcel): LiveMessengerRequest {
            return LiveMessengerRequest(parcel)
        }

        override fun newArray(size: Int): Array<LiveMessengerRequest?> {
            return arrayOfNulls(size)
        }
    }
}
