/*
 * Holds one informative item and makes it Parcelable, writing and reading id, title, type, the
 * is_display flag and description in one shared order.
 */
package com.talsazo.hrd.data.model.response.success.home

import android.os.Parcel
import android.os.Parcelable

data class Informative(
    val id: Int,
    val title: String,
    val type: Int,
    val is_display: Boolean,
    val description: String
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readInt(),
        0 != source.readInt(),
        source.readString()!!
    )

    /**
     * is_display is stored as an int, 1 for true and 0 for false, and reading treats any nonzero
     * value as true.
     */
    override fun writeToParcel(writeParcel: Parcel, flags: Int) = with(writeParcel) {
        writeInt(id)
        writeString(title)
        writeInt(type)
        writeInt((if (is_display) 1 else 0))
        writeString(description)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Informative> = object : Parcelable.Creator<Informative> {
            override fun createFromParcel(source: Parcel): Informative = Informative(source)
            override fun newArray(size: Int): Array<Informative?> = arrayOfNulls(size)
        }
    }
}
