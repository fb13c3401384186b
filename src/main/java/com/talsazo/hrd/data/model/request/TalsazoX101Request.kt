/*
 * Carries a token and a course id, both defaulting to empty or zero, and can travel through a
 * Parcel.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class TalsazoX101Request(val token: String = "", val course_id: Int = 0): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the token first and then course_id; the private constructor below must read them in
     * this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.token)
        dest.writeInt(this.course_id)
    }
    companion object CREATOR : Parcelable.Creator<TalsazoX101Request> {
        override fun createFromParcel(parcel: Parcel): TalsazoX101Request {
            return TalsazoX101Request(parcel)
        }

        override fun newArray(size: Int): Array<TalsazoX101Request?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * The token written is never null, so the not-null assertion holds for data written by this
     * class.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    )
}
