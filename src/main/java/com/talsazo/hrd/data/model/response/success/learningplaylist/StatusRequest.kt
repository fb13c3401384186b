/*
 * Wraps a nullable status int for Gson and parcels it with a presence flag, so a null status
 * survives the round trip.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StatusRequest(
    @SerializedName("status") val status: Int?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Presence flag, then the value when present
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StatusRequest> {
            override fun createFromParcel(parcel: Parcel): StatusRequest {
                // A leading 0 yields null and consumes one int; otherwise a second int is read, so
                // status 0 is written as 1, 0 and stays distinct from null.
                return StatusRequest(if (parcel.readInt() == 0) null else parcel.readInt())
            }

            override fun newArray(size: Int): Array<StatusRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
