/*
 * Holds one person's account details from the playlist response. Gson fills it from JSON through
 * the @SerializedName keys, and Android passes it between components as a Parcelable. The parcel
 * constructor reads fields in the exact order writeToParcel writes them, so the two must change
 * together.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlaylistAccount(

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("first_name")
    val firstName: String? = "",

    @SerializedName("middle_name")
    val middleName: String? = "",

    @SerializedName("last_name")
    val lastName: String? = "",

    @SerializedName("image")
    val image: String? = "",

    @SerializedName("position")
    val position: String? = ""

) : Parcelable {
    /**
     * Reads the id, then the five strings in declared order. A string written as null comes back
     * null, not as the empty default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(firstName)
        parcel.writeString(middleName)
        parcel.writeString(lastName)
        parcel.writeString(image)
        parcel.writeString(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistAccount> {
        override fun createFromParcel(parcel: Parcel): PlaylistAccount {
            return PlaylistAccount(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistAccount?> {
            return arrayOfNulls(size)
        }
    }

}
