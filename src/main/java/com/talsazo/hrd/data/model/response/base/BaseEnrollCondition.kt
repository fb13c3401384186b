/*
 * Carries one enrollment condition as an Android Parcelable so it can be passed between
 * components. writeToParcel writes the fields in declaration order, and createFromParcel reads
 * them back in exactly that order. Any field added, removed or reordered must change in both
 * places. Booleans travel as ints, 1 for true and 0 for false. Each nullable field is preceded by
 * a presence int (0 absent, 1 present).
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field has a default except schedule, so callers must always pass schedule.
 */
data class BaseEnrollCondition(
    val case: Int = 0,
    val code : String = "",
    val color : String = "",
    val is_dependency : Boolean = false,
    val is_clickable : Boolean = true,
    val is_show_button : Boolean = true,
    val is_schedule : Boolean = false,
    val schedule : BaseContentPeriod?,
    val slot_id : Int? = 0,
    val section_id : Int? = 0,
    val checklist_id : Int? = 0,
    val count_success_transaction : Int = 0,
    val content_request_id : Int? = 0,
    val count_waiting_approve_transaction : Int? = 0,
    val waiting_no : Int = -1,
    val section_period : Boolean? = false
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(case)
        parcel.writeString(code)
        parcel.writeString(color)
        parcel.writeInt(if (is_dependency) 1 else 0)
        parcel.writeInt(if (is_clickable) 1 else 0)
        parcel.writeInt(if (is_show_button) 1 else 0)
        parcel.writeInt(if (is_schedule) 1 else 0)
        // The presence flag tells the reader whether a nested BaseContentPeriod follows; that
        // object is written inline through its own writeToParcel.
        if (schedule == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            schedule?.writeToParcel(parcel, flags)
        }
        if (slot_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: slot_id = 5 writes 1 then 5; null writes only 0, so the reader consumes one
            // int and skips the value.
            parcel.writeInt(slot_id!!)
        }
        if (section_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(section_id!!)
        }
        if (checklist_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(checklist_id!!)
        }
        parcel.writeInt(count_success_transaction)
        if (content_request_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(content_request_id!!)
        }
        if (count_waiting_approve_transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_waiting_approve_transaction!!)
        }
        parcel.writeInt(waiting_no)
        // A nullable Boolean needs two ints: false writes 1, 0 and null writes just 0.
        if (section_period == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (section_period == true) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseEnrollCondition> {
        /**
         * Arguments are positional and must match the write order one to one. The !! on readString
         * holds because code and color are non-null when written.
         */
        override fun createFromParcel(parcel: Parcel): BaseEnrollCondition = BaseEnrollCondition(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) BaseContentPeriod.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readInt(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readInt(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null
        )

        /**
         * Returns an array of size nulls, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<BaseEnrollCondition?> = arrayOfNulls(size)
    }
}
