/*
 * Holds the fields for creating a playlist: name, description, owner, playlist type, tag ids and a
 * followable flag, all nullable, with their JSON names. The Parcelable code writes the fields in
 * declaration order, and the secondary constructor reads them back in that same order.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CreatePlaylistRequest(
    @SerializedName("name")
    val name: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("owner")
    val owner: Int?,
    @SerializedName("playlist_type")
    val playlistType: Int?,
    @SerializedName("tag_list")
    val tagList: ArrayList<Int>?,
    @SerializedName("is_followable")
    val isFollowable: Boolean?
):Parcelable {
    /**
     * The strings use readString, which returns the null or text that was written. Each nullable
     * Int and the Boolean is preceded by a 0/1 presence flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) {
            arrayListOf<Int>().apply {
                val listData = parcel.readInt()
                repeat(listData){
                    add(parcel.readInt())
                }
            }
        } else null,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    /**
     * Changing the order of these writes without changing the constructor's reads would shift
     * every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(desc)
        if (owner==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(owner)
        }
        if (playlistType == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(playlistType)
        }
        if (tagList == null) parcel.writeInt(0)else{
            parcel.writeInt(1)
            parcel.writeInt(tagList.size)
            tagList.forEach { tag ->
                parcel.writeInt(tag)
            }
        }
        // The Boolean is written as two ints: the presence flag, then 1 for true or 0 for false.
        // So false is written as 1, 0 and null as just 0.
        if (isFollowable==null) parcel.writeInt(0)else{
            parcel.writeInt(1)
            parcel.writeInt(if (isFollowable) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreatePlaylistRequest> {
        override fun createFromParcel(parcel: Parcel): CreatePlaylistRequest {
            return CreatePlaylistRequest(parcel)
        }

        override fun newArray(size: Int): Array<CreatePlaylistRequest?> {
            return arrayOfNulls(size)
        }
    }
}
