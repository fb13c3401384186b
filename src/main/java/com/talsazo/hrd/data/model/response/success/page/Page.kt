/*
 * Sends a page's id, title, body and icon string through an Android Parcel, and createFromParcel
 * reads them back in the same order they were written.
 */
package com.talsazo.hrd.data.model.response.success.page

import android.os.Parcel
import android.os.Parcelable

data class Page (
    val id: Int,
    val title: String,
    val body: String,
    val image_icon: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order id, title, body, image_icon must stay in step with the reads in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(image_icon)
    }

    companion object CREATOR : Parcelable.Creator<Page> {
        override fun createFromParcel(parcel: Parcel): Page {
            val id = parcel.readInt()
            val title = parcel.readString()
            val body = parcel.readString()
            val imageIcon = parcel.readString()

            // The constructor accepts only non-null strings, so a null read back from the parcel
            // makes !! throw NullPointerException instead of producing a Page.
            return Page(
                id = id,
                title = title!!,
                body = body!!,
                image_icon = imageIcon!!
            )
        }

        override fun newArray(size: Int): Array<Page?> {
            return arrayOfNulls(size)
        }
    }

}
