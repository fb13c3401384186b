/*
 * Carries a news item and its gallery pictures through a Parcel by hand. writeToParcel writes the
 * gallery with writeTypedList, which calls each Image's own writeToParcel. The Parcel constructor
 * rebuilds the gallery with Image.CREATOR. Because of this, the read and write orders must stay
 * matched in both classes.
 */
package com.talsazo.hrd.data.model.response.success.newsupdate

import android.os.Parcel
import android.os.Parcelable

/**
 * A news item of the home feed: title, cover and gallery images, texts and whether it was read.
 */
data class NewsUpdate(
    val id: Int = 0,
    val name: String? = null,
    val image: String? = null,
    val image_list: ArrayList<Image> = arrayListOf(),
    val short_desc: String? = null,
    val desc: String = "",
    val datetime_update: String? = null,
    val is_read: Boolean = false
) : Parcelable {
    /**
     * If createTypedArrayList gives null, the empty-list fallback keeps image_list non-null.
     * is_read was written as an Int, so true comes back as 1 and 1 == 1 restores it as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(Image.CREATOR) ?: arrayListOf(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt() == 1
    )

    /**
     * id and is_read cannot be null, so they use writeInt and must be read with readInt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeTypedList(image_list)
        parcel.writeString(short_desc)
        parcel.writeString(desc)
        parcel.writeString(datetime_update)
        parcel.writeInt(if (is_read) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewsUpdate> {
        override fun createFromParcel(parcel: Parcel): NewsUpdate = NewsUpdate(parcel)

        override fun newArray(size: Int): Array<NewsUpdate?> = arrayOfNulls(size)
    }

    /** One picture of the news gallery. */
    data class Image(
        val id: Int = 0,
        val image: String = ""
    ) : Parcelable {
        /**
         * Reads id, then image, in the same order that Image's writeToParcel writes them. A null
         * image becomes an empty string.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "")

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(image)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image = Image(parcel)

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
