/*
 * Holds a playlist's follow and duplicate switches, which Gson fills from JSON and which are
 * parcelled as two ints, 1 for true and 0 for false. createFromParcel reads them in the order they
 * are written, so isFollowable must stay first on both sides.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostPlaylistSetting(
    @SerializedName("is_followable") val isFollowable: Boolean,
    @SerializedName("is_duplicable") val isDuplicable: Boolean
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isFollowable) 1 else 0)
        out.writeInt(if (isDuplicable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostPlaylistSetting> {
            override fun createFromParcel(parcel: Parcel): PostPlaylistSetting {
                // Any nonzero int reads back as true.
                return PostPlaylistSetting(parcel.readInt() != 0, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PostPlaylistSetting?> {
                return arrayOfNulls(size)
            }
        }
    }
}
