/*
 * Parcels a conflict result made of a main ContentConflict, a list of other ContentConflict
 * entries, an optional list of cancel choices, a total and two boolean flags. Each nested object
 * writes and reads its own fields inline, in sequence. Only cancelReasonList has a presence flag,
 * because the other fields are non-null. Booleans travel as 1 or 0 ints.
 */
package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcel
import android.os.Parcelable

data class ContentConflictResponse(
    val content: ContentConflict,
    val results: ArrayList<ContentConflict>,
    var cancelReasonList: ArrayList<ChoiceCancelContent>? = null,
    val total: Int,
    val is_cancelable: Boolean = true,
    val is_override: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        ContentConflict.createFromParcel(parcel),
        arrayListOf<ContentConflict>().apply {
            val size = parcel.readInt()
            for (count in 0 until size) {
                add(ContentConflict.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            val listSize = parcel.readInt()
            arrayListOf<ChoiceCancelContent>().apply {
                for (count in 0 until listSize) {
                    add(ChoiceCancelContent.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        content.writeToParcel(parcel, flags)
        parcel.writeInt(results.size)
        results.forEach { it.writeToParcel(parcel, flags) }

        // The order here must match the constructor: content, results, choices, total,
        // is_cancelable, is_override.
        if (cancelReasonList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because cancelReasonList is a var, so Kotlin cannot smart-cast it
            // after the null check.
            parcel.writeInt(cancelReasonList!!.size)
            cancelReasonList!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        parcel.writeInt(total)
        parcel.writeInt(if (is_cancelable) 1 else 0)
        parcel.writeInt(if (is_override) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild the response, including its nested lists.
     */
    companion object CREATOR : Parcelable.Creator<ContentConflictResponse> {
        override fun createFromParcel(parcel: Parcel): ContentConflictResponse {
            return ContentConflictResponse(parcel)
        }

        override fun newArray(size: Int): Array<ContentConflictResponse?> {
            return arrayOfNulls(size)
        }
    }
}
