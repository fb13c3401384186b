/*
 * Holds the fields of a playlist duplication request under the JSON keys Gson maps, and lets it
 * travel through an Android Parcel. writeToParcel and the Parcel constructor must handle the same
 * values in the same order. Each nullable field is written as a presence flag followed by its
 * value. CREATOR rebuilds instances through that constructor.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DuplicatePlaylistRequest(
    @SerializedName("name")
    val name: String,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("playlist_type")
    val playlistType: Int,
    @SerializedName("template_playlist_id")
    val templatePlaylistId: Int,
    @SerializedName("owner")
    val owner: Int?,
    @SerializedName("is_followable")
    val isFollowable: Boolean?
) : Parcelable {
    /**
     * Reads values in the exact order writeToParcel wrote them. For owner and isFollowable, a
     * leading 0 means null and the next int is not read. For example, ints 1,7 give owner 7, and
     * 1,0 give isFollowable false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeInt(playlistType)
        parcel.writeInt(templatePlaylistId)
        // The flag must come before the value so the reader knows whether to consume a second int.
        if (owner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(owner)
        }
        if (isFollowable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean is stored as the int 1 or 0 and decoded by comparing with 0.
            parcel.writeInt(if (isFollowable) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DuplicatePlaylistRequest> {
        override fun createFromParcel(parcel: Parcel): DuplicatePlaylistRequest {
            return DuplicatePlaylistRequest(parcel)
        }

        override fun newArray(size: Int): Array<DuplicatePlaylistRequest?> {
            return arrayOfNulls(size)
        }
    }
}
