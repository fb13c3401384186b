/*
 * Pairs an id with a position for Gson and parcels them as two ints, with the id first.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SortDataRequest(
    @SerializedName("id") val id: Int,
    @SerializedName("position") val position: Int
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SortDataRequest> {
            override fun createFromParcel(parcel: Parcel): SortDataRequest {
                // Left-to-right argument evaluation makes the first read the id and the second the
                // position; both are ints, so a mismatched order would not fail, only swap the
                // values.
                return SortDataRequest(parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<SortDataRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
