/*
 * Wraps one optional Int so it can travel in a Parcel, written as a presence flag followed by the
 * value only when one is present.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class SendMethodRequest(
    val send_method: Int?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SendMethodRequest> {
        override fun createFromParcel(parcel: Parcel) = with (parcel){
            SendMethodRequest(
                send_method = if (readInt() == 0) null else readInt()
            )
        }

        override fun newArray(size: Int): Array<SendMethodRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (send_method == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(send_method)
        }
    }
}
