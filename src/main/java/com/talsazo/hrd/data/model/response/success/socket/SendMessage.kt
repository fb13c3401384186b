/*
 * Pairs an integer type with a message string and writes them to a Parcel, int first and then
 * string, which is the order the creator reads them back.
 */
package com.talsazo.hrd.data.model.response.success.socket

import android.os.Parcel
import android.os.Parcelable

data class SendMessage    (
    val type: Int,
    val message:String
):Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeInt(type)
        dest?.writeString(message)
    }

    companion object CREATOR: Parcelable.Creator<SendMessage>{
        override fun createFromParcel(dest: Parcel): SendMessage {
            // A null message string in the parcel makes the second !! throw a
            // NullPointerException.
            return SendMessage(dest?.readInt()!!, dest.readString()!!)
        }

        override fun newArray(size: Int): Array<SendMessage?> {
            return arrayOfNulls(size)
        }
    }
}
