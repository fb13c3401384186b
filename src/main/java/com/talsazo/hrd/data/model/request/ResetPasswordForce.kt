/*
 * Holds a user id and a new password with its confirmation, and lets Android pass the object
 * between components by writing its fields to a Parcel and reading them back in the same order.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class ResetPasswordForce(
    val id: Int,
    var new_password: String,
    var confirm_password: String,
    val is_force_reset_password: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(new_password)
        out.writeString(confirm_password)
        // The flag is written as 1 or 0, and createFromParcel reads any non-zero value as true.
        out.writeInt(if (is_force_reset_password) 1 else 0)
    }

    class Creator : Parcelable.Creator<ResetPasswordForce> {
        override fun createFromParcel(parcel: Parcel): ResetPasswordForce {
            // Reads the fields in the order writeToParcel wrote them; each !! throws if a null
            // string is read at that position.
            return ResetPasswordForce(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ResetPasswordForce?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetPasswordForce> = Creator()
    }
}
