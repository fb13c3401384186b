/*
 * Collaborator entry on a playlist, pairing an optional id with a required PlaylistAccount and two
 * strings, read by Gson and passed as a Parcelable in the order id, account, group string, code.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Collaborate(
    @SerializedName("id")
    val collaborateId: Int? = null,
    @SerializedName("account")
    val account: PlaylistAccount,
    @SerializedName("group_list")
    var groupString: String? = "",
    @SerializedName("code")
    val code: String? = "",
): Parcelable {
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readInt(),
        PlaylistAccount.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For a non-null id the inner writeInt(1) runs first and the outer call then writes the
        // id, giving the same flag-then-value layout the constructor reads; a null id writes only
        // 0.
        parcel.writeInt(if(collaborateId == null) 0 else { parcel.writeInt(1); collaborateId })
        account.writeToParcel(parcel, flags)
        parcel.writeString(groupString)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Collaborate> {
        override fun createFromParcel(parcel: Parcel): Collaborate {
            return Collaborate(parcel)
        }

        override fun newArray(size: Int): Array<Collaborate?> {
            return arrayOfNulls(size)
        }
    }
}
