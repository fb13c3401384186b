/*
 * Moves one scheduled content record between Android components as a Parcel. The secondary
 * constructor reads the fields back in exactly the order writeToParcel writes them. Each nullable
 * Int is written as a presence flag and then its value. The nested content type writes and reads
 * its own fields through BaseContentType. CREATOR is the entry point Android uses to rebuild
 * instances and arrays.
 */
package com.talsazo.hrd.data.model.response.success.schduleconflict

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentType

data class ContentConflict(
    val id: Int,
    val code: String?,
    val name: String?,
    val image: String?,
    val content_request_id: Int?,
    val content_type: BaseContentType,
    val datetime_start: String?,
    val datetime_end: String?,
    val datetime_create: String?,
    val status_label: String?,
    val transaction_id: Int?
) : Parcelable {
    /**
     * Every read must match writeToParcel's order and type exactly, because a single misplaced
     * read shifts every field that follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) { null } else { parcel.readInt() },
        BaseContentType.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) { null } else { parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(image)
        // A flag of 0 means null and no value follows. A flag of 1 is followed by the value, so 42
        // is written as 1, 42.
        if(content_request_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(content_request_id)
        }
        // The content type is written inline with no null flag, which relies on content_type being
        // non-null.
        content_type.writeToParcel(parcel, flags)
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        parcel.writeString(datetime_create)
        parcel.writeString(status_label)
        // This uses the same flag-then-value scheme as content_request_id, and the reader's final
        // two readInt calls depend on it.
        if(transaction_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(transaction_id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to unparcel the type.
     */
    companion object CREATOR : Parcelable.Creator<ContentConflict> {
        override fun createFromParcel(parcel: Parcel): ContentConflict {
            return ContentConflict(parcel)
        }

        override fun newArray(size: Int): Array<ContentConflict?> {
            return arrayOfNulls(size)
        }
    }
}
