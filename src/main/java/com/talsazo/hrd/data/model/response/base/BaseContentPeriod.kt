/*
 * Holds the timing and expiry details of a content period and moves them through a Parcel. The
 * Parcel constructor reads each field in exactly the order writeToParcel writes it. Adding or
 * reordering a field therefore means changing both together, or later reads misalign.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseContentPeriod(
    val id: Int,
    val datetime_start: String?,
    val datetime_end: String?,
    val code: String?,
    val datetime_active: String?,
    val type_expire: Int?,
    val type_expire_label: String?,
    val duration: Number?,
    val is_active: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readSerializable() as Number?,
        if(parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        parcel.writeString(code)
        parcel.writeString(datetime_active)
        type_expire?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(type_expire_label)
        // duration is declared as Number, which Parcel has no typed writer for, so it goes through
        // Java serialization and is cast back on read. The concrete subclass, such as a Double,
        // survives the round trip.
        parcel.writeSerializable(duration)
        // is_active uses two ints: a presence flag, then 1 or 0. False writes 1, 0, and null
        // writes a lone 0.
        is_active?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseContentPeriod> {
        override fun createFromParcel(parcel: Parcel): BaseContentPeriod {
            return BaseContentPeriod(parcel)
        }

        override fun newArray(size: Int): Array<BaseContentPeriod?> {
            return arrayOfNulls(size)
        }
    }
}
