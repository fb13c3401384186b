/*
 * Describes an achievement with three nullable strings, an optional nested Acheivement_Group and
 * an optional group id, and moves it through an Android Parcel. Each nullable non-string field is
 * written after an int flag of 0 or 1. The flag tells the reader whether a value follows, so
 * writer and creator must keep the same field order.
 */
package com.talsazo.hrd.data.model.response.success.criteria

import android.os.Parcel
import android.os.Parcelable

data class Achievment(val name: String?,
                      val desc: String?,
                      val code: String?,
                      val achievement_group:Acheivement_Group?,
                      val achievement_group_id:Int?) :Parcelable{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(desc)
        out.writeString(code)
        // Flag 0 means no group data follows. Flag 1 means the group's own fields are written
        // inline, so they are read back through Acheivement_Group.CREATOR from the same position.
        if (achievement_group == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            achievement_group.writeToParcel(out, flags)
        }
        if (achievement_group_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(achievement_group_id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Achievment> {
        override fun createFromParcel(parcel: Parcel): Achievment {
            return Achievment(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Acheivement_Group.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Achievment?> {
            return arrayOfNulls(size)
        }
    }
}
