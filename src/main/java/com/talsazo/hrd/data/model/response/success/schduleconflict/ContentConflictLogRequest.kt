/*
 * Carries a cancellation submission through a Parcel: a list of CancelContent, a list of Int
 * choices and a remark. The constructor and writeToParcel handle the fields in the same order:
 * content list, choice list, remark. Because each list has a presence flag, a null list comes back
 * as null and an empty list comes back as an empty list. CREATOR exposes the parcel constructor to
 * Android.
 */
package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcel
import android.os.Parcelable

data class ContentConflictLogRequest(
    val canceled_content_list: ArrayList<CancelContent>?,
    val canceled_choice_list: ArrayList<Int>?,
    val remark: String?
) : Parcelable {
    /**
     * Each list's branch consumes its flag, then its size, then its elements before the next field
     * is read.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val arr = arrayListOf<CancelContent>()
            val listSize = parcel.readInt()
            // With a size of 0 the loop does not run, so an empty but non-null list is restored.
            for (count in 0 until listSize) {
                // Each CancelContent reads its own fields, so its write and read order must also
                // agree.
                arr.add(CancelContent.createFromParcel(parcel))
            }
            arr
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            val arr = arrayListOf<Int>()
            val listSize = parcel.readInt()
            for (count in 0 until listSize) {
                arr.add(parcel.readInt())
            }
            arr
        },
        parcel.readString()
    )

    /**
     * Layout per list is flag, size, elements, e.g. choices (3, 5) write 1, 2, 3, 5. Must
     * mirror the constructor's read order exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only the 0 flag and no size, which matches the reader skipping the
        // size when the flag is 0.
        if (canceled_content_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(canceled_content_list.size)
            canceled_content_list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (canceled_choice_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(canceled_choice_list.size)
            canceled_choice_list.forEach {
                parcel.writeInt(it)
            }
        }
        // The remark is written last because the constructor reads it last.
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentConflictLogRequest> {
        override fun createFromParcel(parcel: Parcel): ContentConflictLogRequest {
            return ContentConflictLogRequest(parcel)
        }

        override fun newArray(size: Int): Array<ContentConflictLogRequest?> {
            return arrayOfNulls(size)
        }
    }
}
