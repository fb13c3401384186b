/*
 * Holds one schedule path entry and lets it be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that same order
 * to rebuild the object. The nullable slot and has_permission values are each preceded by a 0/1
 * presence flag, and booleans are stored as ints.
 */
package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcel
import android.os.Parcelable

data class SchedulePath(
    var id: Int,
    var name: String,
    var type: String?,
    var icon: String = "",
    var sort: Int = 0,
    val content_type: String = "",
    var icon_element: String = "",
    val desc: String = "",
    val slot: Slot? = null,
    val has_permission: Boolean? = false,
    val datetime_start: String? = null,
    val datetime_end: String? = null,
    val materialId: Int = 0,
    var isCompleted: Boolean = false, // 标记任务是否完成
    val indexSlot: Int = 0,
    val content_type_sub: String = ""

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SchedulePath> = object : Parcelable.Creator<SchedulePath> {
            override fun createFromParcel(parcel: Parcel): SchedulePath {
                // Arguments are positional and must follow writeToParcel's order exactly, or every
                // later field is misread. The !! reads hold because those properties are
                // non-nullable when written.
                return SchedulePath(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else Slot.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SchedulePath?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(icon)
        parcel.writeInt(sort)
        parcel.writeString(content_type)
        parcel.writeString(icon_element)
        parcel.writeString(desc)
        // A flag of 0 means null. A flag of 1 means Slot writes its own fields next, which
        // Slot.CREATOR reads back.
        if (slot == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            slot.writeToParcel(parcel, flags)
        }
        // This encodes three states: null is written as 0, true as 1,1 and false as 1,0.
        if (has_permission == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (has_permission) 1 else 0)
        }
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        parcel.writeInt(materialId)
        // This is read back as readInt() != 0, so only 0 gives false.
        parcel.writeInt(if (isCompleted) 1 else 0)
        parcel.writeInt(indexSlot)
        parcel.writeString(content_type_sub)
    }


}
