/*
 * Wraps one request_type int for Gson and parcels it as a single int, which CREATOR reads back
 * with one readInt.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RequestTypeRequest(
    @SerializedName("request_type") val requestType: Int
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written as is with no presence flag, because the field is non-null; the reader consumes
        // exactly this one int.
        out.writeInt(requestType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestTypeRequest> {
            override fun createFromParcel(parcel: Parcel): RequestTypeRequest {
                return RequestTypeRequest(parcel.readInt())
            }

            override fun newArray(size: Int): Array<RequestTypeRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
