/*
 * Wraps a numeric status and its label and parcels them in a fixed order that the Parcel
 * constructor mirrors.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseStatus(
    val status: Int?,
    val status_label: String?
): Parcelable{
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    /**
     * A null status is written as a lone 0 and a present one as 1 followed by the value; the label
     * needs no flag, because writeString and readString carry null themselves.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(status == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(status_label)
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseStatus> {
        override fun createFromParcel(parcel: Parcel): BaseStatus = BaseStatus(parcel)
        override fun newArray(size: Int): Array<(BaseStatus?)> = arrayOfNulls(size)
    }
}
