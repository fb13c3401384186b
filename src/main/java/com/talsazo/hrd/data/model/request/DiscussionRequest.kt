/*
 * Carries a discussion post's body, comment type and optional parent id, and flattens them into an
 * Android Parcel so the request can pass between components.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class DiscussionRequest(
    val body: String,
    val comment_type: Int,
    val parent: Int? = null
):Parcelable{
    /**
     * Kotlin evaluates these arguments left to right, so the reads must follow the write order in
     * writeToParcel exactly; for example, a parent of 5 arrives as 1 then 5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        // a leading 0 marks a missing parent
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(body)
        parcel.writeInt(comment_type)
        if (parent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(parent)
        }
    }

    companion object CREATOR : Parcelable.Creator<DiscussionRequest> {
        override fun createFromParcel(parcel: Parcel): DiscussionRequest {
            return DiscussionRequest(parcel)
        }

        override fun newArray(size: Int): Array<DiscussionRequest?> {
            return arrayOfNulls(size)
        }
    }
}
