/*
 * Holds a progress record and carries it across Android Parcels. id, status and percent are
 * nullable, so each is written as a 0/1 presence flag followed by its value only when present,
 * while the strings go straight through writeString. The Parcel constructor reads back in the same
 * order, and CREATOR hands off to it.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseProgressSnap(
    val id:Int?,
    val status:Int?,
    val status_label:String?,
    val percent:Float?,
    val datetime_create:String?,
    val datetime_end:String?
):Parcelable {
    /**
     * For each flagged field the flag is read first and the value only if the flag is non-zero.
     * For percent = 42.5 the stream holds int 1 then float 42.5; for null it holds only int 0.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0)null else parcel.readInt(),
        if(parcel.readInt() == 0)null else parcel.readInt(),
        parcel.readString(),
        if(parcel.readInt() == 0)null else parcel.readFloat(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(id == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if(status == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(status_label)
        // percent is written with writeFloat, so the constructor must read it with readFloat, not
        // readInt, to stay in step.
        if(percent == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeFloat(percent)
        }
        parcel.writeString(datetime_create)
        parcel.writeString(datetime_end)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseProgressSnap> {
        override fun createFromParcel(parcel: Parcel): BaseProgressSnap {
            return BaseProgressSnap(parcel)
        }

        override fun newArray(size: Int): Array<BaseProgressSnap?> {
            return arrayOfNulls(size)
        }
    }
}
