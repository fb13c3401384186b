/*
 * Pairs a group id with an optional code, read from JSON by Gson and parceled as an int followed
 * by a string.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlaylistGroup(

    @SerializedName("id")
    val id: Int,

    @SerializedName("code")
    val code: String?,

) : Parcelable {
    /**
     * Reads the id, then the code, in the order writeToParcel writes them. A null code is written
     * by writeString and read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistGroup> {
        override fun createFromParcel(parcel: Parcel): PlaylistGroup {
            return PlaylistGroup(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistGroup?> {
            return arrayOfNulls(size)
        }
    }

}
