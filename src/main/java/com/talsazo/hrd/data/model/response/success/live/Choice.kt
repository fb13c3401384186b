/*
 * Parcelable poll option holding text, an optional vote percentage and count, and a creation time.
 * Each nullable number takes an int marker slot before its value, so the reader must check the
 * marker before reading the number.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable

data class Choice(
        val id: String,
        val value: String,
        val percent: Float?,
        val count: Int?,
        val datetime_create: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(value)
        // nullable numbers are written as a presence flag followed by the value
        if (percent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(percent)
        }
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, a count of 5 writes 1 and then 5, while a null count writes only 0.
            parcel.writeInt(count)
        }
        parcel.writeString(datetime_create)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Choice> {
        override fun createFromParcel(parcel: Parcel): Choice {
            // Arguments are evaluated left to right, matching the write order. id, value and
            // datetime_create are read with !!, so a null in those slots throws
            // NullPointerException.
            return Choice(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Choice?> {
            return arrayOfNulls(size)
        }
    }
}
