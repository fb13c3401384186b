/*
 * Holds an uploaded file's id and file string, parcelled as an int and then a string, in the order
 * the Parcel constructor reads them.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseUpload(
    val id: Int,
    val file: String
): Parcelable{
    /**
     * The !! makes a null file string throw here rather than build an upload with no file.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(file)
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseUpload> {
        override fun createFromParcel(parcel: Parcel): BaseUpload = BaseUpload(parcel)
        override fun newArray(size: Int): Array<(BaseUpload?)> = arrayOfNulls(size)
    }
}
