/*
 * Carries three nullable strings (name, desc, code) and moves them into and out of an Android
 * Parcel. Achievment also uses it to write and read its nested group.
 */
package com.talsazo.hrd.data.model.response.success.criteria

import android.os.Parcel
import android.os.Parcelable

data class Acheivement_Group(val name: String?,
                        val desc: String?,
                        val code: String?):Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(desc)
        out.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Acheivement_Group> {
        override fun createFromParcel(parcel: Parcel): Acheivement_Group {
            // Reads the strings in the same order writeToParcel wrote them. Swapping any two reads
            // would quietly mix up the field values.
            return Acheivement_Group(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Acheivement_Group?> {
            return arrayOfNulls(size)
        }
    }
}
