/*
 * Wraps a list of session ids and writes it to a Parcel as a count followed by each id.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class EnrollSessionRequest(val session_list: List<Int>) : Parcelable{
    /**
     * Reads the count first, then that many ints; for example, a written list [4, 7] is read back
     * from 2, 4, 7.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<Int>().apply {
            val temp = parcel.readInt()
            for (x in 0 until temp){
                add(parcel.readInt())
            }
        }
    )
    override fun describeContents(): Int {
        return 0
    }

    /**
     * An empty list writes only 0, which reads back as an empty list.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeInt(session_list.size)
        session_list.forEach {
            parcel.writeInt(it)
        }
    }

    companion object CREATOR : Parcelable.Creator<EnrollSessionRequest> {
        override fun createFromParcel(parcel: Parcel): EnrollSessionRequest {
            return EnrollSessionRequest(parcel)
        }

        override fun newArray(size: Int): Array<EnrollSessionRequest?> {
            return arrayOfNulls(size)
        }
    }
}
