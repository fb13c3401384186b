/*
 * Holds a content type's numeric id and code string, with JSON key mapping and Parcel support, and
 * is written inline by ContentLite and EventProgramLite.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ContentTypeLite(
        @SerializedName("id")
        val id: Int,
        @SerializedName("code")
        val code: String = ""
): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentTypeLite> {
        override fun createFromParcel(parcel: Parcel): ContentTypeLite {
            return ContentTypeLite(parcel)
        }

        override fun newArray(size: Int): Array<ContentTypeLite?> {
            return arrayOfNulls(size)
        }
    }
}
