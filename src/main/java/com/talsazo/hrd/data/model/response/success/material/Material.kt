/*
 * Holds one material entry from a response, with optional ordering, timing, identification and
 * slot data, and passes it between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two must always change together. Nullable numbers and booleans are written as a 0/1 presence
 * flag followed by the value. The nested content type, identification and each slot write and read
 * themselves through their own parcel code.
 */
package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus

data class Material(
    val id: Int,
    val session_order: String?,
    val name: String,
    val number: Int?,
    val sort: Int?,
    val desc: String?,
    val uuid: String?,
    val content_type: BaseContentType?,
    val duration: Number? = 0,
    val count_slot: Int,
    val sum_duration: Int,
    val identification: IdentifyStatus?,
    val is_identification: Boolean?,
    val slot_list: ArrayList<Slot>,
    var isShownSlotList: Boolean?,
    val datetime_start: String?,
    val datetime_end: String?,
    val day_left: Int?
) : Parcelable {
    /**
     * Reads each field in the exact order writeToParcel wrote it, and the !! on name throws if a
     * null was stored there. For example, a null number was written as a single 0, so readInt
     * returns 0 and no second int is consumed.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Number?,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else IdentifyStatus.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        ArrayList<Slot>().apply {
            // The slot count written first tells how many Slot records follow in the parcel.
            val size = parcel.readInt()
            repeat(size) { add(Slot.CREATOR.createFromParcel(parcel)) }
        },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(session_order)
        parcel.writeString(name)
        if (number == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(number)
        }
        if (sort == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(sort)
        }
        parcel.writeString(desc)
        parcel.writeString(uuid)
        if (content_type == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            content_type.writeToParcel(parcel, flags)
        }
        // Number has no typed Parcel method, so duration goes through Java serialization. The
        // default of 0 applies only when the argument is left out at construction.
        parcel.writeSerializable(duration)
        parcel.writeInt(count_slot)
        parcel.writeInt(sum_duration)
        if (identification == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            identification.writeToParcel(parcel, flags)
        }
        if (is_identification == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // A present boolean becomes two ints: for example, false is written as 1 and then 0.
            parcel.writeInt(if (is_identification) 1 else 0)
        }
        parcel.writeInt(slot_list.size)
        slot_list.forEach { it.writeToParcel(parcel, flags) }
        if (isShownSlotList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isShownSlotList!!) 1 else 0)
        }
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        if (day_left == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(day_left)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up this CREATOR to rebuild instances, and newArray returns a null-filled array
     * of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<Material> {
        override fun createFromParcel(parcel: Parcel) = Material(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Material?>(size)
    }
}
