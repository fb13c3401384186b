/*
 * Carries one content program record, an int id plus three optional strings, across Android
 * component or process boundaries through Parcel. writeToParcel flattens it, and the CREATOR
 * companion rebuilds a new instance from the same byte sequence; Android finds CREATOR by that
 * name when unparceling.
 */
package com.talsazo.hrd.data.model.response.success.contentprogram

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel layout is positional: id, name, image, code. createFromParcel must read in exactly this
 * order, so adding or reordering a field means changing both sides together.
 */
data class ContentProgram(
        val id: Int,
        val name: String?,
        val image: String?,
        val code: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Strings need no presence flag, because writeString records null itself and readString
        // returns it.
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentProgram> {
        override fun createFromParcel(parcel: Parcel): ContentProgram {
            // Reads follow writeToParcel's order; the three nullable strings come back as null
            // when they were written as null.
            return ContentProgram(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ContentProgram?> {
            return arrayOfNulls(size)
        }
    }
}
