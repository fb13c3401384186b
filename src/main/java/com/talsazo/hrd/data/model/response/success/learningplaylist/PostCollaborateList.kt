/*
 * Holds one collaborator entry: an optional entry id, an account id and a group list string, sent
 * as JSON and parceled between Android components. The write method and the Parcel constructor
 * share one order: the optional id, then the account id, then the group list.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostCollaborateList(
    @SerializedName("id") val collaborateId: Int? = null,
    @SerializedName("account") val accountId: Int,
    @SerializedName("group_list") val groupList: String? = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id is written only as the 0 flag. A non-null id such as 7 is written as 1, then
        // 7. This matches the constructor, which reads a second int only after a nonzero flag.
        val id = collaborateId
        val value: Int
        if (id == null) {
            value = 0
        } else {
            parcel.writeInt(1)
            value = id
        }
        parcel.writeInt(value)
        parcel.writeInt(accountId)
        parcel.writeString(groupList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostCollaborateList> {
        override fun createFromParcel(parcel: Parcel): PostCollaborateList {
            return PostCollaborateList(parcel)
        }

        override fun newArray(size: Int): Array<PostCollaborateList?> {
            return arrayOfNulls(size)
        }
    }
}
