/*
 * Wraps the collaborator entries sent for a playlist and can be parceled for passing between
 * Android components. The list is written as a presence flag, then its length, then each entry's
 * own fields inline through PostCollaborateList. The Parcel constructor reads these back in the
 * same order.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostAccount(
    @SerializedName("collaborate_list") val collaborateList: List<PostCollaborateList>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<PostCollaborateList>(size).apply {
                for (i in 0 until size) {
                    add(PostCollaborateList.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = collaborateList
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (item in list) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostAccount> {
        override fun createFromParcel(parcel: Parcel): PostAccount {
            return PostAccount(parcel)
        }

        override fun newArray(size: Int): Array<PostAccount?> {
            return arrayOfNulls(size)
        }
    }
}
