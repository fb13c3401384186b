/*
 * Carries a count for one content type and moves it through Parcels. writeToParcel and the Parcel
 * constructor must keep the same field order. Nullable ints get a 0/1 presence flag before their
 * value, while strings are written directly.
 */
package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcel
import android.os.Parcelable

data class MaterialCount(
    val count: Int = 0,
    val content_type_id: Int?,
    val content_type_name: String?,
    val code: String?,
    val type: Int? = 0
):Parcelable{
    /**
     * Reads fields in write order. The declared defaults for count and type do not apply here, so
     * a type written as null comes back as null, not 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        if (content_type_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(content_type_id)
        }
        parcel.writeString(content_type_name)
        parcel.writeString(code)
        if (type == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MaterialCount> {
        override fun createFromParcel(parcel: Parcel) = MaterialCount(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MaterialCount?>(size)
    }
}
