/*
 * Pairs one playlist account with an optional collaborate id, an optional list of playlist groups
 * and a code, mapped from JSON by Gson names and made Parcelable. The account is written into the
 * same Parcel through its own writeToParcel. The secondary constructor must mirror the write order
 * exactly: id flag, account, list flag, list, code.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CollaborateGroupList(
    @SerializedName("id")
    val collaborateId: Int? = null,
    @SerializedName("account")
    val account: PlaylistAccount,
    @SerializedName("group_list")
    var groupList: ArrayList<PlaylistGroup>? = null,
    @SerializedName("code")
    val code: String? = ""
): Parcelable {
    /**
     * The account has no presence flag because it is non-null, so its creator reads it straight
     * after the id.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        PlaylistAccount.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) {
            arrayListOf<PlaylistGroup>().apply {
                val listData = parcel.readInt()
                repeat(listData){
                    add(PlaylistGroup.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        parcel.readString()
    )
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (collaborateId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(collaborateId)
        }

        // The nested account writes its own fields here, between the id and the group list, so the
        // reader must take it at this same point.
        account.writeToParcel(parcel, flags)

        if (groupList == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)

            // The !! is needed because groupList is a var, so Kotlin will not smart-cast it after
            // the null check.
            parcel.writeInt(groupList!!.size)
            groupList!!.forEach { group ->
                group.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollaborateGroupList> {
        override fun createFromParcel(parcel: Parcel): CollaborateGroupList {
            return CollaborateGroupList(parcel)
        }

        override fun newArray(size: Int): Array<CollaborateGroupList?> {
            return arrayOfNulls(size)
        }
    }
}
