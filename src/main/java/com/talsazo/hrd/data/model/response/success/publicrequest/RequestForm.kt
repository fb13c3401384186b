/*
 * Parcels a request form's two int ids and its optional name, writing and reading them in the same
 * order.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcel
import android.os.Parcelable

data class RequestForm(
    val id: Int,
    val section_id: Int,
    val name:  String?
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The two ints go before the name, and createFromParcel must read them in exactly this
        // sequence.
        out.writeInt(id)
        out.writeInt(section_id)
        out.writeString(name)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<RequestForm> {
        override fun createFromParcel(parcel: Parcel): RequestForm {
            return RequestForm(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RequestForm?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestForm> = Creator()
    }
}
