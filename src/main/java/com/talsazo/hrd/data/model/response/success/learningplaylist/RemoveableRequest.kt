/*
 * Wraps a single is_removable flag for Gson and parcels it as one int.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RemoveableRequest(
    @SerializedName("is_removable") val isRemovable: Boolean
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Stored as 1 or 0; the reader treats any nonzero value as true, so a value written here
        // reads back unchanged.
        out.writeInt(if (isRemovable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemoveableRequest> {
            override fun createFromParcel(parcel: Parcel): RemoveableRequest {
                return RemoveableRequest(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<RemoveableRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
