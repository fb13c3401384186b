/*
 * Holds a group of playlist accounts with an optional id and a role code, mapped from JSON by Gson
 * names and carried between Android components as a Parcelable. Parcel data has no field names, so
 * the secondary constructor must read id, account list and code in the same order that
 * writeToParcel writes them.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CollaborateAccountGroup(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("account")
    val accountList: ArrayList<PlaylistAccount>,
    @SerializedName("code")
    val codeRole: String? = ""
): Parcelable {
    /**
     * Kotlin evaluates these arguments left to right, so each read takes the next value that
     * writeToParcel wrote. A leading 0 flag restores a null id.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        arrayListOf<PlaylistAccount>().apply {
            // The count written before the accounts fixes how many nested PlaylistAccount records
            // are read from the same Parcel. A count of 0 gives an empty list.
            val size = parcel.readInt()
            repeat(size) {
                add(PlaylistAccount.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id is written as the single int 0. An id of 7 is written as 1 then 7.
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeInt(accountList.size)
        accountList.forEach { account ->
            account.writeToParcel(parcel, flags)
        }
        parcel.writeString(codeRole)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollaborateAccountGroup> {
        override fun createFromParcel(parcel: Parcel): CollaborateAccountGroup {
            return CollaborateAccountGroup(parcel)
        }

        override fun newArray(size: Int): Array<CollaborateAccountGroup?> {
            return arrayOfNulls(size)
        }
    }
}
