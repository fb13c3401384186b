/*
 * Parcelable holder for a single token string. It is a plain class rather than a data class, so
 * two instances compare by identity, not by token.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

class LoginValidateRequest(
    val token: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
    }

    companion object CREATOR : Parcelable.Creator<LoginValidateRequest> {
        override fun createFromParcel(parcel: Parcel): LoginValidateRequest {
            // Throws a NullPointerException if the parcel stored null where the token should be.
            return LoginValidateRequest(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LoginValidateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
