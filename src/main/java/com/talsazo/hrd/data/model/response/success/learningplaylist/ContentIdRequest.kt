/*
 * Wraps a single content id, sent under the name content_id, as a Parcelable. The Parcel holds
 * only that one int, written by writeToParcel and read back by the secondary constructor.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

data class ContentIdRequest(
    val content_id: Int
):Parcelable {
    /**
     * No null flag is read because content_id is a non-null Int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(content_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentIdRequest> {
        override fun createFromParcel(parcel: Parcel): ContentIdRequest {
            return ContentIdRequest(parcel)
        }

        override fun newArray(size: Int): Array<ContentIdRequest?> {
            return arrayOfNulls(size)
        }
    }
}
