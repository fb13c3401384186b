/*
 * Holds a home screen section with two optional lists and lets Android parcel it. writeToParcel
 * and the secondary constructor must walk the fields in the same order. Each list item goes
 * through writeValue and readValue, so items are limited to types those calls can handle. Reading
 * asserts that title, filter and name are non-null, matching the non-null values written here.
 */
package com.talsazo.hrd.data.model.response.success.home

import android.os.Parcel
import android.os.Parcelable

data class HomeResponse(
    val code: String?,
    val title: String,
    val filter: String,
    val name: String,
    val content_list: List<Any>?,
    val result : List<Any>?,
    val count: Int
) : Parcelable {
    // Lists are stored as a presence flag, the size and then each value.
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { parcel.readValue(HomeResponse::class.java.classLoader) },
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { parcel.readValue(HomeResponse::class.java.classLoader) },
        parcel.readInt(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
        parcel.writeString(filter)
        parcel.writeString(name)
        if (content_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A two-item list writes 1, then 2, then both values. The reader uses the size to
            // build a MutableList of that length, calling readValue once per slot in order.
            parcel.writeInt(content_list.size)
            for (item in content_list) {
                parcel.writeValue(item)
            }
        }
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(result.size)
            for (item in result) {
                parcel.writeValue(item)
            }
        }
        // count is read last, after both lists, so it must also be written last.
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeResponse> {
        override fun createFromParcel(parcel: Parcel): HomeResponse {
            return HomeResponse(parcel)
        }

        override fun newArray(size: Int): Array<HomeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
