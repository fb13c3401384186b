/*
 * Holds login form fields, each with a default, and flattens them into a Parcel. createFromParcel
 * must read the four values in exactly the order writeToParcel wrote them, or values land in the
 * wrong fields.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class LoginRequest(
    val is_remember: Boolean = true,
    val username: String = "",
    val password: String = "",
    val is_talsazo_login: Boolean = true
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // nonzero int as true.
        parcel.writeInt(if (is_remember) 1 else 0)
        parcel.writeString(username)
        parcel.writeString(password)
        parcel.writeInt(if (is_talsazo_login) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LoginRequest> {
        override fun createFromParcel(parcel: Parcel): LoginRequest {
            return LoginRequest(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LoginRequest?> {
            return arrayOfNulls(size)
        }
    }
}
