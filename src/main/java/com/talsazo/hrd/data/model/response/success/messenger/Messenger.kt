/*
 * Models a messenger conversation entry holding a type, room, members, seen time, unread count and
 * latest message text, all parceled by hand. Nullable ints, the room and the member list each get
 * a 0/1 presence marker, and nullable strings go through Parcel's own null handling. The read
 * order in createFromParcel must match writeToParcel exactly, since the parcel carries no field
 * names.
 */
package com.talsazo.hrd.data.model.response.success.messenger

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.account.Profile

data class Messenger(
    val id: Int,
    val type: Int?,
    val type_label: String?,
    val room: Room?,
    val member_list: ArrayList<Profile>?,
    val datetime_seen: String?,
    val count_unread: Int?,
    val latest_message: String?,
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Messenger> {
        override fun createFromParcel(parcel: Parcel): Messenger {
            return Messenger(
                parcel.readInt(),
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else Room.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null
                else parcel.readInt().let { size ->
                    ArrayList<Profile>(size)
                        .also {
                            // The list arrives as a marker, a size, then that many profiles. For
                            // example, two members write 1, 2 and then two profiles, while an
                            // empty list writes 1, 0 and reads back as an empty list rather than
                            // null.
                            for (i in 0 until size)
                                it.add(Profile.createFromParcel(parcel))
                        }
                },
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Messenger?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        if (type == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        dest.writeString(type_label)
        if (room == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            room.writeToParcel(dest, flags)
        }
        if (member_list == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(member_list.size)
            // Elements are written with no per-element marker, which matches the reader looping
            // exactly size times.
            member_list.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(datetime_seen)
        if (count_unread == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(count_unread)
        }
        dest.writeString(latest_message)
    }
}
