/*
 * Holds one content provider's id, name, image, description and content count, and writes them to
 * an Android Parcel and rebuilds them from one in the same field order.
 */
package com.talsazo.hrd.data.model.response.success.provider

import android.os.Parcel
import android.os.Parcelable

data class ContentProvider(
    val id: String? = "",
    val name: String? = "",
    val image: String? = "",
    val desc: String? = "",
    val count_content: Int? = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentProvider> = Creator()
    }

    class Creator : Parcelable.Creator<ContentProvider> {
        override fun createFromParcel(parcel: Parcel): ContentProvider
        {
            // Reads in the order writeToParcel writes; the count reads a flag first, so a flag of
            // 0 yields null and ints 1,5 yield 5.
            return ContentProvider(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ContentProvider?>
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
        out.writeString(name)
        out.writeString(image)
        out.writeString(desc)
        // presence flag, followed by the value when it is set
        if (count_content == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_content)
        }
    }
}
