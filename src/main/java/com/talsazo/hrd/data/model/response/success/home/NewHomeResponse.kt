/*
 * Holds a home screen section with one optional result list and lets Android parcel it. The order
 * of fields written by writeToParcel must match the order the secondary constructor reads them,
 * and list items go through writeValue and readValue.
 */
package com.talsazo.hrd.data.model.response.success.home

import android.os.Parcel
import android.os.Parcelable

data class NewHomeResponse(
    val code: String?,
    val title: String,
    var filter: String,
    val name: String,
    val result : List<Any>?,
    val count: Int
) : Parcelable {
    // The list is stored as a presence flag, the size and then each value.
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { parcel.readValue(NewHomeResponse::class.java.classLoader) },
        parcel.readInt(),
    ) {
    }

    /**
     * filter is a var, so whatever value it holds at the time of this call is what gets written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
        parcel.writeString(filter)
        parcel.writeString(name)
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An empty list writes 1 then 0 and reads back as an empty list, while null writes
            // only 0.
            parcel.writeInt(result.size)
            for (item in result) {
                parcel.writeValue(item)
            }
        }
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewHomeResponse> {
        override fun createFromParcel(parcel: Parcel): NewHomeResponse {
            return NewHomeResponse(parcel)
        }

        override fun newArray(size: Int): Array<NewHomeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
