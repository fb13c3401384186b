/*
 * Carries account, source and ip values and can travel through a Parcel, writing and reading the
 * fields in one fixed order.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class AnalyticSessionRequest(val account:Int,val source:Int,val ip:String): Parcelable {
    companion object CREATOR : Parcelable.Creator<AnalyticSessionRequest> {
        override fun createFromParcel(parcel: Parcel): AnalyticSessionRequest {
            return AnalyticSessionRequest(parcel)
        }

        override fun newArray(size: Int): Array<AnalyticSessionRequest?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Reads account, source, then ip, matching the order in writeToParcel; a null ip string throws
     * here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
    )
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.account)
        dest.writeInt(this.source)
        dest.writeString(this.ip)
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
