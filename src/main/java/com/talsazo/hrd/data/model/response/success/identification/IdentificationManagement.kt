/*
 * Describes one identification item by id, name and description and writes it to a Parcel in that
 * order, which createFromParcel reads back in the same order.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data  class IdentificationManagement(
    val id: Int,
    val name: String,
    val description: String
): Parcelable {
    companion object CREATOR : Parcelable.Creator<IdentificationManagement> {
        override fun createFromParcel(parcel: Parcel): IdentificationManagement {
            // The !! assertions throw if a read string is null; writeToParcel only writes the
            // non-null properties, so a parcel it produced reads back without failing.
            return IdentificationManagement(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }
        override fun newArray(size: Int): Array<IdentificationManagement?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
    }

}
