/*
 * Holds one menu entry's icon, id and title and moves it through an Android Parcel, writing the
 * three fields in a fixed order that createFromParcel reads back.
 */
package com.talsazo.hrd.data.model.response.success.config

import android.os.Parcel
import android.os.Parcelable

data class MenuList(
    val image_icon: String?,
    val id: Int,
    val title: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuList> = Creator()
    }

    class Creator : Parcelable.Creator<MenuList> {
        /**
         * image_icon may come back null, since writeString accepts null, while title is asserted
         * non-null.
         */
        override fun createFromParcel(source: Parcel) = MenuList(
            source.readString(),
            source.readInt(),
            source.readString()!!
        )

        override fun newArray(size: Int): Array<MenuList?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(image_icon)
        writeInt(id)
        writeString(title)
    }
}
