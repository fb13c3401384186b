/*
 * Pairs an event name with a payload of any type and parcels them as a string and then a typed
 * value, which the Parcel constructor reads back in that order.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseSocket(
    val event: String,
    val data: Any
): Parcelable{
    /**
     * Both reads use !!, so a null event or payload in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!,parcel.readValue(BaseSocket::class.java.classLoader)!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(event)
        dest.writeValue(data)
    }

    companion object CREATOR : Parcelable.Creator<BaseSocket> {
        override fun createFromParcel(parcel: Parcel): BaseSocket = BaseSocket(parcel)
        override fun newArray(size: Int): Array<BaseSocket?> = arrayOfNulls(size)
    }
}
