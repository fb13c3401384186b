/*
 * Carries an instructor through a Parcel by hand, writing and reading its five fields in the same
 * order. id and image cannot be null, so a null read falls back to 0 for id and to an empty string
 * for image.
 */
package com.talsazo.hrd.data.model.response.success.instructor

import android.os.Parcel
import android.os.Parcelable

/**
 * An instructor as listed on contents and in the instructor list.
 */
data class Instructor(
    val id: Int = 0,
    val name: String? = null,
    val image: String = "",
    val position: String? = null,
    val type: Int? = null
) : Parcelable {
    /**
     * name and position are read with readString and can come back null. type goes through
     * readValue, so it stays null when it was written as null.
     */
    constructor(parcel: Parcel) : this(
        (parcel.readValue(Int::class.java.classLoader) as? Int) ?: 0,
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(position)
        parcel.writeValue(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Instructor> {
        override fun createFromParcel(parcel: Parcel): Instructor = Instructor(parcel)

        override fun newArray(size: Int): Array<Instructor?> = arrayOfNulls(size)
    }
}
