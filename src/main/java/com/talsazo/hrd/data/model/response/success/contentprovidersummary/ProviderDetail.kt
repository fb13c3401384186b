/*
 * Holds a provider's id and optional name and flattens them into an Android Parcel;
 * ContentProviderSummary embeds it by calling writeToParcel and CREATOR directly.
 */
package com.talsazo.hrd.data.model.response.success.contentprovidersummary

import android.os.Parcel
import android.os.Parcelable

data class ProviderDetail(
    val id: Int,
    val name: String? = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProviderDetail> = Creator()
    }

    class Creator : Parcelable.Creator<ProviderDetail> {
        override fun createFromParcel(source: Parcel) = ProviderDetail(
            source.readInt(),
            source.readString()
        )

        override fun newArray(size: Int): Array<ProviderDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * id goes first and name second, the order createFromParcel reads them in; a null name
     * round-trips as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
    }
}
