/*
 * Carries a provider's about data (id, body, description) across Android Parcels, writing the
 * three strings in order and reading them back in that same order.
 */
package com.talsazo.hrd.data.model.response.success.provider

import android.os.Parcel
import android.os.Parcelable

data class ContentProviderAbout(
    val id: String,
    val body: String?,
    val description: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentProviderAbout> = Creator()
    }

    class Creator : Parcelable.Creator<ContentProviderAbout> {
        override fun createFromParcel(parcel: Parcel): ContentProviderAbout
        {
            // The id is non-null, so a null string read for it throws NullPointerException, while
            // body and description may come back null.
            return ContentProviderAbout(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ContentProviderAbout?>
        {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeString(id)
        out.writeString(body)
        out.writeString(description)
    }
}
