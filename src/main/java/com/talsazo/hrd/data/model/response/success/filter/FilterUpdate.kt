/*
 * FilterUpdate packs four optional strings into a Parcel and reads them back in the same order:
 * category, provider, department, instructor.
 */
package com.talsazo.hrd.data.model.response.success.filter

import android.os.Parcel
import android.os.Parcelable

data class FilterUpdate(
    val category: String?,
    val provider: String?,
    val department: String?,
    val instructor: String?
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so absent values round-trip as null
        // without presence flags.
        parcel.writeString(category)
        parcel.writeString(provider)
        parcel.writeString(department)
        parcel.writeString(instructor)
    }

    companion object CREATOR : Parcelable.Creator<FilterUpdate> {
        override fun createFromParcel(parcel: Parcel): FilterUpdate {
            return FilterUpdate(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FilterUpdate?> {
            return arrayOfNulls(size)
        }
    }
}
