/*
 * Pairs a numeric playlist type with a followable flag, which Gson fills from JSON and which are
 * parcelled as two ints.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostPlaylistType(
    @SerializedName("playlist_type") val playlistType: Int,
    @SerializedName("is_followable") val isFollowable: Boolean
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(playlistType)
        out.writeInt(if (isFollowable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostPlaylistType> {
            override fun createFromParcel(parcel: Parcel): PostPlaylistType {
                // Kotlin evaluates arguments left to right, so the first readInt fills
                // playlistType and the second fills the flag, matching the write order.
                return PostPlaylistType(parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PostPlaylistType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
