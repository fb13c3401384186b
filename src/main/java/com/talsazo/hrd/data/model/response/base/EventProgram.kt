/*
 * Holds an event program's optional id, name, code, image and content type and lets it cross
 * Android component boundaries as a Parcelable. The nullable id and content_type are each preceded
 * by an int flag, 0 for null and 1 for present, so the reader and the writer must agree on both
 * flag and field order.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class EventProgram (

    val id: Int? = 0,

    val name: String? = "",

    val code: String? = "",

    val img: String? = "",

    val content_type: BaseContentType?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) BaseContentType(parcel) else null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(img)
        if (content_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_type.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventProgram> {
        override fun createFromParcel(parcel: Parcel): EventProgram {
            return EventProgram(parcel)
        }

        override fun newArray(size: Int): Array<EventProgram?> {
            return arrayOfNulls(size)
        }
    }
}
