/*
 * Carries an optional icon string, an int id and a title through a Parcel.
 */
package com.talsazo.dictionary.model

import android.os.Parcel
import android.os.Parcelable

data class MenuList (val image_icon:String?,
                     val id:Int,
                     val title:String): Parcelable {

    /**
     * Field order here must match the reads in createFromParcel: icon, id, title.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image_icon)
        parcel.writeInt(id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MenuList> {
        override fun createFromParcel(parcel: Parcel): MenuList {
            // The title is written from a non-null String, so the !! holds for parcels built by
            // writeToParcel, while image_icon may come back null.
            return MenuList(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MenuList?> {
            return arrayOfNulls(size)
        }
    }
}
