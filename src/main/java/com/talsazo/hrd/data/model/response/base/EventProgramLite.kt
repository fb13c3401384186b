/*
 * Holds an event program's name, code and optional content type with JSON key mapping, and packs
 * them into a Parcel in a fixed order for transfer between Android components.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EventProgramLite (
        @SerializedName("name")
        val name: String,
        @SerializedName("code")
        val code: String,
        @SerializedName("content_type")
        val contentType: ContentTypeLite?
): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else ContentTypeLite(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        // A 0 flag marks an absent content type, while a 1 flag is followed by ContentTypeLite's
        // own id and code.
        if (contentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contentType.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventProgramLite> {
        override fun createFromParcel(parcel: Parcel): EventProgramLite {
            return EventProgramLite(parcel)
        }

        override fun newArray(size: Int): Array<EventProgramLite?> {
            return arrayOfNulls(size)
        }
    }
}
