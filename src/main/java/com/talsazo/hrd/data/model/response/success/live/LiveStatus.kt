/*
 * Parcelable live status holding an int status code, an RTMP flag and an optional last
 * interruption duration. These are written as an int, an int flag, and then a marker and float,
 * and CREATOR reads them back in that order.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable

data class LiveStatus(
        val status: Int,
        val status_rtmp: Boolean,
        val last_interrupt_duration: Float?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        // True is written as 1, and the reader treats any nonzero int as true.
        parcel.writeInt(if (status_rtmp) 1 else 0)
        // presence flag followed by the value
        if (last_interrupt_duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(last_interrupt_duration)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveStatus> {
        override fun createFromParcel(parcel: Parcel): LiveStatus {
            // Reading must follow the write order; a null duration consumes only its 0 marker.
            return LiveStatus(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readFloat())
        }

        override fun newArray(size: Int): Array<LiveStatus?> {
            return arrayOfNulls(size)
        }
    }
}
