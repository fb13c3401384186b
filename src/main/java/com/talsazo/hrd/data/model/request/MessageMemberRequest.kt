/*
 * Parcelable holder for one instructor_id int. As a plain class, it has no generated equals,
 * hashCode or toString.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

class MessageMemberRequest(
    val instructor_id: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(instructor_id)
    }

    companion object CREATOR : Parcelable.Creator<MessageMemberRequest> {
        override fun createFromParcel(parcel: Parcel): MessageMemberRequest {
            // Reads back the single int that writeToParcel stored; no null check is needed because
            // an Int cannot be null.
            return MessageMemberRequest(parcel.readInt())
        }

        override fun newArray(size: Int): Array<MessageMemberRequest?> {
            return arrayOfNulls(size)
        }
    }
}
