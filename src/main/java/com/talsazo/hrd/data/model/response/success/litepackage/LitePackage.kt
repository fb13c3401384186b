/*
 * Parcelable value holding a support flag and an optional response string; writeToParcel stores
 * the flag as an int and then the string, and CREATOR reads them back in that same order.
 */
package com.talsazo.hrd.data.model.response.success.litepackage

import android.os.Parcel
import android.os.Parcelable

data class LitePackage(
        val is_support: Boolean,
        val response: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // True is written as 1 and false as 0; on read, any nonzero int becomes true.
        parcel.writeInt(if (is_support) 1 else 0)
        parcel.writeString(response)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LitePackage> {
        override fun createFromParcel(parcel: Parcel): LitePackage {
            return LitePackage(
                    parcel.readInt() != 0,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<LitePackage?> {
            return arrayOfNulls(size)
        }
    }
}
