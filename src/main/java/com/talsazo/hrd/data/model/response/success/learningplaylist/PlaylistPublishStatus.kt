/*
 * Carries a playlist's publish settings, filled by Gson from JSON through the serialized names and
 * passed between Android components as a Parcelable. The write method and the Parcel constructor
 * must handle the same fields in the same order: id, the nested period object, the permission
 * flag, then the account list. The list is framed by a presence flag and a length, so a null list
 * and an empty list stay distinct after a round trip.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlaylistPublishStatus(
    @SerializedName("id") val id: Int,
    @SerializedName("content_period_publish") val contentPeriodPublish: ContentPeriodPublish,
    @SerializedName("is_permission") val isPermission: Boolean,
    @SerializedName("permission_account_list") val permissionAccountList: ArrayList<Int>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        ContentPeriodPublish.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<Int>(size).apply {
                for (i in 0 until size) {
                    add(parcel.readInt())
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The nested object writes its fields inline at this point, so the constructor reads it
        // back at the same position.
        contentPeriodPublish.writeToParcel(parcel, flags)
        parcel.writeInt(if (isPermission) 1 else 0)
        if (permissionAccountList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(permissionAccountList.size)
            for (i in permissionAccountList) {
                parcel.writeInt(i)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistPublishStatus> {
        override fun createFromParcel(parcel: Parcel): PlaylistPublishStatus {
            return PlaylistPublishStatus(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistPublishStatus?> {
            return arrayOfNulls(size)
        }
    }
}
