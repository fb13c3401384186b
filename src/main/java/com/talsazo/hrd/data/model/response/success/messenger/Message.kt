/*
 * Represents one chat message with an optional room, a sender profile, text, image and time
 * fields, plus two mutable display flags. writeToParcel and createFromParcel mirror each other
 * field by field. The room and is_owner get a 0/1 presence marker, while the nullable strings rely
 * on Parcel's own null handling.
 */
package com.talsazo.hrd.data.model.response.success.messenger

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.account.Profile

data class Message(
    val id: Int,
    val group: Room?,
    val account: Profile,
    val reply: String?,
    val message: String?,
    val image: String?,
    val is_owner: Boolean?,
    val datetime_create: String?,
    var isDateHeader: Boolean = false,
    var isShowDisplay: Boolean = false
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(
                parcel.readInt(),
                if (parcel.readInt() == 0) null
                else Room.CREATOR.createFromParcel(parcel),
                Profile.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        if (group == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            group.writeToParcel(dest, flags)
        }
        // The profile has no presence marker because account cannot be null, so the reader takes
        // it directly after the room.
        account.writeToParcel(dest, flags)
        dest.writeString(reply)
        dest.writeString(message)
        dest.writeString(image)
        if (is_owner == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (is_owner) 1 else 0)
        }
        dest.writeString(datetime_create)
        // The display flags are parceled as 1 or 0, so a message keeps its header and visibility
        // state across a round trip.
        dest.writeInt(if (isDateHeader) 1 else 0)
        dest.writeInt(if (isShowDisplay) 1 else 0)
    }
}
