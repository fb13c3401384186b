/*
 * Pairs an optional id with an optional name and moves them through a Parcel. The constructor
 * reads the fields in the order writeToParcel writes them.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseContentLevel(
    val id: Int?,
    var name: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id is written as a lone 0. Otherwise a 1 precedes the value, so id 7 writes 1, 7,
        // matching the flag check in the constructor.
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseContentLevel> {
        override fun createFromParcel(parcel: Parcel): BaseContentLevel {
            return BaseContentLevel(parcel)
        }

        override fun newArray(size: Int): Array<BaseContentLevel?> {
            return arrayOfNulls(size)
        }
    }
}
