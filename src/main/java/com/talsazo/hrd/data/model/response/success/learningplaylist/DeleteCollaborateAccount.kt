/*
 * Carries a list of collaborate ids under the JSON name collaborate_list, with the list itself
 * nullable. The list is parcelled as a presence flag, a count and the ids, and the secondary
 * constructor reads them back in that order.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeleteCollaborateAccount(
    @SerializedName("collaborate_list")
    val collaborateList: List<Int>? = null
):Parcelable {
    /**
     * The constructor rebuilds the list as an ArrayList, which fits the declared List<Int> type.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            arrayListOf<Int>().apply {
                val listSize = parcel.readInt()
                repeat(listSize){
                    add(parcel.readInt())
                }
            }
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Ids [4, 9] are written as 1, 2, 4, 9, and a null list as just 0. An empty list is
        // written as 1, 0, which keeps it separate from null.
        if (collaborateList == null) parcel.writeInt(0) else{
            parcel.writeInt(1)
            parcel.writeInt(collaborateList.size)
            collaborateList.forEach { list ->
                parcel.writeInt(list)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteCollaborateAccount> {
        override fun createFromParcel(parcel: Parcel): DeleteCollaborateAccount {
            return DeleteCollaborateAccount(parcel)
        }

        override fun newArray(size: Int): Array<DeleteCollaborateAccount?> {
            return arrayOfNulls(size)
        }
    }
}
