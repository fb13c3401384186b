/*
 * Parcelable wrapper for an optional duration, stored as a 0/1 int marker followed by the float
 * only when it is present.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable

data class LiveDuration(
        val duration: Float?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag followed by the value
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(duration)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveDuration> {
        override fun createFromParcel(parcel: Parcel): LiveDuration {
            // A marker of 0 yields null without reading further. Any other marker reads one float,
            // so writing 1 and then 12.5 gives a duration of 12.5.
            return LiveDuration(
                    if (parcel.readInt() == 0) null else parcel.readFloat())
        }

        override fun newArray(size: Int): Array<LiveDuration?> {
            return arrayOfNulls(size)
        }
    }
}
