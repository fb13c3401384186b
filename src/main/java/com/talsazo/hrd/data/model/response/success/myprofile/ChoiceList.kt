/*
 * Holds one choice, a value of any type plus a name, and moves it through an Android Parcel; the
 * Parcel constructor must read the fields in the same order writeToParcel writes them.
 */
package com.talsazo.hrd.data.model.response.success.myprofile

import android.os.Parcel
import android.os.Parcelable

data class ChoiceList(
    val value: Any?,
    val name: String?
):Parcelable{
    constructor(parcel: Parcel) : this(
            parcel.readValue(ChoiceList::class.java.classLoader),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag with the value, so readValue in the constructor can rebuild
        // an object of the same kind.
        parcel.writeValue(value)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChoiceList> {
        override fun createFromParcel(parcel: Parcel): ChoiceList {
            return ChoiceList(parcel)
        }

        override fun newArray(size: Int): Array<ChoiceList?> {
            return arrayOfNulls(size)
        }
    }
}
