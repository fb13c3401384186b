/*
 * Wraps an optional ArrayList of CancelContent entries for parcelling. Each entry is delegated to
 * CancelContent's own writer and CREATOR, so this class only frames the list with a presence flag
 * and a count.
 */
package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcel
import android.os.Parcelable

data class CancelMultipleContentRequest(
    val canceled_content_list: ArrayList<CancelContent>?
):Parcelable{
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<CancelContent>(size)
            for (i in 0 until size) {
                list.add(CancelContent.CREATOR.createFromParcel(parcel))
            }
            list
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then size, then each content
        if (canceled_content_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(canceled_content_list.size)
            for (content in canceled_content_list) {
                content.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancelMultipleContentRequest> {
        override fun createFromParcel(parcel: Parcel): CancelMultipleContentRequest {
            return CancelMultipleContentRequest(parcel)
        }

        override fun newArray(size: Int): Array<CancelMultipleContentRequest?> {
            return arrayOfNulls(size)
        }
    }
}
