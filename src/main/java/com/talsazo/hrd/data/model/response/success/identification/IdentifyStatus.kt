/*
 * Holds a status record made of optional fields, a list of Checkpoint entries and one required
 * flag, and lets Android pass it between components as a Parcel. writeToParcel turns the fields
 * into a fixed sequence of ints and strings. CREATOR.createFromParcel rebuilds the object by
 * reading that sequence in the same order, so adding, removing or reordering a field means
 * changing both sides together.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults apply only when the class is built directly. createFromParcel passes every
 * argument, so a null written for is_reset or a similar field comes back as null, not false.
 */
data class IdentifyStatus(
    val id: Int,
    val status: Int?,
    val status_label: String?,
    val is_locked: Boolean?,
    val datetime_unlock: String?,
    val is_active_otp: Boolean?,
    val is_auto_logout: Boolean?,
    val is_reset: Boolean? = false,
    val is_complete_take_photo: Boolean? = false,
    val is_canceled: Boolean? = false,
    val is_verified: Boolean? = false,
    val has_photo: Boolean? = false,
    val is_suggestion: Boolean?,
    val checkpoint_list: ArrayList<Checkpoint>,
    val identification_is_verify: Boolean = true
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<IdentifyStatus> {
        override fun createFromParcel(parcel: Parcel) = with (parcel){
            // Named arguments are evaluated in the order written, which matches writeToParcel.
            // Each nullable field uses a presence int, and a second value int is read only when
            // the first is nonzero. For example, status 5 is read as 1 then 5, is_locked false as
            // 1 then 0, and null as a single 0.
            IdentifyStatus(
                id = readInt(),
                status = if (readInt() == 0) null else readInt(),
                status_label = readString(),
                is_locked = if(readInt() == 0) null else readInt() != 0,
                datetime_unlock = readString(),
                is_active_otp =if(readInt() == 0) null else readInt() != 0,
                is_auto_logout =if(readInt() == 0) null else readInt() != 0,
                is_reset =if(readInt() == 0) null else readInt() != 0,
                is_complete_take_photo = if(readInt() == 0) null else readInt() != 0,
                is_canceled = if(readInt() == 0) null else readInt() != 0,
                is_verified = if(readInt() == 0) null else readInt() != 0,
                has_photo =  if(readInt() == 0) null else readInt() != 0,
                is_suggestion = if (readInt() != 0) readInt() != 0 else null,
                checkpoint_list = ArrayList<Checkpoint>().apply {
                    // The count comes first, and a count of zero gives an empty list. Each element
                    // is read by Checkpoint.CREATOR, which must use exactly what
                    // Checkpoint.writeToParcel wrote, or every later field is read wrongly.
                    repeat(readInt()) {
                        add(Checkpoint.CREATOR.createFromParcel(parcel))
                    }
                },
                identification_is_verify = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<IdentifyStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // A single 0 marks null, while 1 is followed by the value, which is the pattern the reader
        // expects for each nullable field below.
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        dest.writeString(status_label)
        if (is_locked == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_locked) 1 else 0)
        }
        dest.writeString(datetime_unlock)
        if (is_active_otp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_active_otp) 1 else 0)
        }
        if (is_auto_logout == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_auto_logout) 1 else 0)
        }
        if (is_reset == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_reset) 1 else 0)
        }
        if (is_complete_take_photo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_complete_take_photo) 1 else 0)
        }
        if (is_canceled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_canceled) 1 else 0)
        }
        if (is_verified == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_verified) 1 else 0)
        }
        if (has_photo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (has_photo) 1 else 0)
        }
        if(is_suggestion == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if(is_suggestion) 1 else 0)
        }
        // The size is written before the elements so the reader knows how many Checkpoint records
        // to read.
        dest.writeInt(checkpoint_list.size)
        checkpoint_list.forEach { cl ->
            cl.writeToParcel(dest, flags)
        }
        // This is written last with no presence flag because the field is non-nullable, and it
        // must also stay the last value read.
        dest.writeInt(if(identification_is_verify) 1 else 0)
    }
}
