/*
 * Describes a messenger filter as a name plus an optional set of four string parameters, both made
 * Parcelable by hand. Filter writes its name, then a 0/1 marker for params, and hands off to
 * Params, which writes its four strings in declaration order. Each createFromParcel reads back in
 * that same order.
 */
package com.talsazo.hrd.data.model.response.success.messenger

import android.os.Parcel
import android.os.Parcelable

data class Filter(
    val name: String = "",
    val params: Params?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter {
            // The !! on the name relies on writeToParcel writing the non-null name, so a parcel
            // holding a null string at this position throws here.
            return Filter(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null
                else Params.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        if (params == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            params.writeToParcel(dest, flags)
        }
    }

    data class Params(
        val type: String = "",
        val content_type_id: String = "",
        val content_id: String = "",
        val content_type_code: String = ""
    ): Parcelable {
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                // Reads type, content_type_id, content_id and content_type_code in exactly the
                // order writeToParcel emits them, and reordering either side silently swaps the
                // values.
                return Params(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type)
            dest.writeString(content_type_id)
            dest.writeString(content_id)
            dest.writeString(content_type_code)
        }
    }
}
