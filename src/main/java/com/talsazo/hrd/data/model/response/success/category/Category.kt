/*
 * Carries a category through a Parcel by hand. Its id, name, image and count are written and read
 * in the same order.
 */
package com.talsazo.hrd.data.model.response.success.category

import android.os.Parcel
import android.os.Parcelable

/**
 * A content category of the explore and filter screens.
 */
data class Category(
    val id: Int = 0,
    val name: String = "",
    val image: String? = null,
    val count: Int? = null
) : Parcelable {
    /**
     * If the value read is not an Int, id falls back to 0. If readString gives null, name becomes
     * an empty string. count stays nullable because it goes through readValue.
     */
    constructor(parcel: Parcel) : this(
        (parcel.readValue(Int::class.java.classLoader) as? Int) ?: 0,
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeValue(count)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category = Category(parcel)

        override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
    }
}
