/*
 * Carries one chat message between Android components by flattening it into a Parcel and
 * rebuilding it from one. CREATOR reads fields in exactly the order writeToParcel writes them, so
 * any change must be made in both. Nullable non-string values get a leading int flag, 0 for null
 * and 1 for present, with the value only after a 1. Strings go straight through writeString and
 * readString, which carry null on their own.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.success.account.Profile

data class Messenger(
    val id: Int,
    val account: Profile?,
    val reply: Int?,
    val message: String?,
    val image: String?,
    val datetime_create: String?,
    val is_delete: Boolean?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Messenger> {
            // The arguments are positional and mirror the write order; each flag read decides
            // whether the next slot is read at all.
            override fun createFromParcel(`in`: Parcel) = Messenger(
                `in`.readInt(),
                if (`in`.readInt() == 0) null else Profile.CREATOR.createFromParcel(`in`),
                if (`in`.readInt() == 0) null else `in`.readInt(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() == 0) null else `in`.readInt() != 0

            )

            override fun newArray(size: Int): Array<Messenger?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        if (account == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            account.writeToParcel(out, flags)
        }
        if (reply == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(reply)
        }
        out.writeString(message)
        out.writeString(image)
        out.writeString(datetime_create)
        if (is_delete == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // is_delete takes two ints: true writes 1, 1 and false writes 1, 0. The reader maps
            // any nonzero second int to true.
            out.writeInt(if (is_delete) 1 else 0)
        }
    }
}
