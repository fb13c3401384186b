/*
 * Request body that adds one content item, named by type and id, to a list of playlist ids; Gson
 * serializes it by the SerializedName keys and it can be passed as a Parcelable.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AddContentToPlaylistRequest(
    @SerializedName("content_type")
    val contentType: Int,
    @SerializedName("content_id")
    val contentId: Int,
    @SerializedName("playlist")
    val playlist: ArrayList<Int>,
): Parcelable {
    /**
     * The list is rebuilt from a count followed by that many ints: count 2 then 4 and 9 gives [4,
     * 9], and count 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        ArrayList<Int>().apply { var i = 0; val n = parcel.readInt(); while(i< n) {i++; add(parcel.readInt()) } }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.contentType)
        parcel.writeInt(this.contentId)
        parcel.writeInt(this.playlist.size)
        this.playlist.forEach {
            parcel.writeInt(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddContentToPlaylistRequest> {
        override fun createFromParcel(parcel: Parcel): AddContentToPlaylistRequest {
            return AddContentToPlaylistRequest(parcel)
        }

        override fun newArray(size: Int): Array<AddContentToPlaylistRequest?> {
            return arrayOfNulls(size)
        }
    }
}
