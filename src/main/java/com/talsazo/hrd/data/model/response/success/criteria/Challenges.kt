/*
 * Pairs a nullable name with a nullable key and copies both through an Android Parcel. The creator
 * reads them back in the order they are written: name first, then key.
 */
package com.talsazo.hrd.data.model.response.success.criteria

import android.os.Parcel
import android.os.Parcelable

data class Challenges(val name: String?,
                      val key: String?) :Parcelable{
    override fun writeToParcel(out: Parcel, flags: Int) {
       out.writeString(name)
        out.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Challenges> {
        override fun createFromParcel(parcel: Parcel): Challenges {
            return Challenges(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Challenges?> {
            return arrayOfNulls(size)
        }
    }
}
