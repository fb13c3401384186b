/*
 * Parcels a named group of material counts together with one SessionMaterial. Unlike Slot, every
 * field is non-null and written without presence markers. The order is id, name, the list as a
 * size followed by its elements, then material_data2. The constructor reads that same sequence, so
 * both sides must stay in step.
 */
package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.classes.SessionMaterial

data class SlotList(
        val id: Int,
        val name: String,
        val material_count_list: List<MaterialCount>,
        val material_data2: SessionMaterial,
) : Parcelable {
    /**
     * The name is asserted non-null because the field is non-null and writeToParcel always writes
     * it.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            mutableListOf<MaterialCount>().apply {
                // The size written before the elements tells the loop how many MaterialCount
                // entries to decode. A size of 0 yields an empty list.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(MaterialCount.CREATOR.createFromParcel(parcel))
                }
            },
            SessionMaterial.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(material_count_list.size)
        material_count_list.forEach { it.writeToParcel(parcel, flags) }
        material_data2.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SlotList> = object : Parcelable.Creator<SlotList> {
            override fun createFromParcel(parcel: Parcel): SlotList {
                return SlotList(parcel)
            }

            override fun newArray(size: Int): Array<SlotList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
