package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpdatePlaylistRequest(
    @SerializedName("name")
    val name: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("tag_list")
    val tagList: ArrayList<Int>?,
    @SerializedName("is_mixed_image")
    val isMixedImage: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else {
            ArrayList<Int>().apply {
                // The size is read once when the range is built, before any element is read.
                for (i in 0 until parcel.readInt()) {
                    add(parcel.readInt()) // Read each integer element
                }
            }
        },
        if(parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(desc)
        // The read order in the parcel constructor must match these writes exactly.
        if (tagList != null) {
            parcel.writeInt(1) // Write a flag to indicate the list is non-null
            parcel.writeInt(tagList.size) // Write the size of the list
            for (tag in tagList) {
                parcel.writeInt(tag) // Write each element of the list
            }
        } else {
            parcel.writeInt(0) // Write a flag to indicate the list is null
        }
        if (isMixedImage != null) {
            parcel.writeInt(1) // Write a flag to indicate the value is non-null
            parcel.writeInt(if (isMixedImage) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdatePlaylistRequest> {
        override fun createFromParcel(parcel: Parcel): UpdatePlaylistRequest {
            return UpdatePlaylistRequest(parcel)
        }

        override fun newArray(size: Int): Array<UpdatePlaylistRequest?> {
            return arrayOfNulls(size)
        }
    }
}
