/*
 * Represents one selectable cancel option with an id, a name and a display flag, parcelled in the
 * order id, name, flag.
 */
package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcel
import android.os.Parcelable

data class ChoiceCancelContent(
    val id: Int,
    val name:String,
    val is_display:Boolean
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(if (is_display) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChoiceCancelContent> {
        override fun createFromParcel(parcel: Parcel): ChoiceCancelContent {
            return ChoiceCancelContent(parcel)
        }

        override fun newArray(size: Int): Array<ChoiceCancelContent?> {
            return arrayOfNulls(size)
        }
    }
}
