/*
 * Carries one attachment record and moves it through an Android Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR hands that constructor
 * to the framework.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseAttachment(
    val id: Int = 0,
    var name: String = "",
    val code: String?,
    val uuid: String,
    val source: Int?
) : Parcelable {
    /**
     * The name and uuid reads use !!, so a parcel with null at those positions throws. The last
     * field reads a presence flag first and reads the value only when the flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(uuid)
        // A null source is written as a lone 0. Otherwise a 1 precedes the value, so source 5
        // writes 1, 5.
        source?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseAttachment> {
        override fun createFromParcel(parcel: Parcel): BaseAttachment {
            return BaseAttachment(parcel)
        }

        override fun newArray(size: Int): Array<BaseAttachment?> {
            return arrayOfNulls(size)
        }
    }
}
