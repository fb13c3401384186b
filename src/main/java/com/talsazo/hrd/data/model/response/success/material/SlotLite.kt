/*
 * Carries a slot id with an optional identification status and an optional boolean, and flattens
 * them into an Android Parcel. Each nullable field is written as an int marker, 0 for null or 1
 * for present, followed by its value, and createFromParcel reads the same ints in the same order.
 */
package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus

data class SlotLite(
    val id: Int,
    val identification: IdentifyStatus?,
    val is_identification: Boolean?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<SlotLite> {
        override fun createFromParcel(parcel: Parcel): SlotLite {
            return SlotLite(
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    IdentifyStatus.createFromParcel(parcel)
                },
                parcel.readInt().let {
                    if (it == 0) null
                    else parcel.readInt() != 0
                }
            )
        }

        override fun newArray(size: Int): Array<SlotLite?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        if (identification == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            identification.writeToParcel(dest, flags)
        }
        // A false flag is written as 1 then 0 and reads back as false, while null writes only 0,
        // so the reader must not consume a second int.
        if (is_identification == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (is_identification) 1 else 0)
        }
    }
}
