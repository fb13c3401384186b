/*
 * Holds one search suggestion as three nullable strings and flattens it into an Android Parcel and
 * back.
 */
package com.talsazo.hrd.data.model.response.success.search

import android.os.Parcel
import android.os.Parcelable

data class SearchSuggestion (
    val phrase: String?,
    val type: String?,
    val image: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phrase)
        dest.writeString(type)
        dest.writeString(image)
    }

    companion object CREATOR : Parcelable.Creator<SearchSuggestion> {
        override fun createFromParcel(parcel: Parcel): SearchSuggestion {
            // Reads the strings in the exact order writeToParcel wrote them, phrase, type, image,
            // and each null string comes back as null.
            return SearchSuggestion(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SearchSuggestion?> {
            return arrayOfNulls(size)
        }
    }
}
