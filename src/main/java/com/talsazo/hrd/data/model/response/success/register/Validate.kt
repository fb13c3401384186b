/*
 * Holds five optional condition entries, each a nested Type with a name, an on/off flag, an error
 * message and a compile string. Each condition is written as an int presence flag followed, when
 * present, by that Type's own fields. The Parcel constructor reads them back in the same order:
 * length, upper, lower, symbol, number.
 */
package com.talsazo.hrd.data.model.response.success.register

import android.os.Parcel
import android.os.Parcelable

data class Validate(
    val condition_length:Type?,
    val condition_upper:Type?,
    val condition_lower:Type?,
    val condition_symbol:Type?,
    val condition_number:Type?
):Parcelable{
    /**
     * Kotlin evaluates these arguments left to right, so each read consumes the flag and fields
     * written for the matching property. Reordering either side misaligns every later condition.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A missing condition costs only its 0 flag. For example, if only condition_number is set,
        // the Parcel holds 0, 0, 0, 0, 1 followed by that Type's four fields.
        if (condition_length == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_length.writeToParcel(parcel, flags)
        }

        if (condition_upper == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_upper.writeToParcel(parcel, flags)
        }
        if (condition_lower == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_lower.writeToParcel(parcel, flags)
        }
        if (condition_symbol == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_symbol.writeToParcel(parcel, flags)
        }
        if (condition_number == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            condition_number.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Validate> {
        override fun createFromParcel(parcel: Parcel): Validate {
            return Validate(parcel)
        }

        override fun newArray(size: Int): Array<Validate?> {
            return arrayOfNulls(size)
        }
    }

    data class Type(
        val name:String,
        val is_use:Boolean,
        val message_error:String,
        val compile:String
    ):Parcelable{
        /**
         * Each readString result is forced non-null with !!, so a null string in the Parcel throws
         * NullPointerException here. The flag travels as an int, written as 1 or 0, and any
         * nonzero value reads back as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(if (is_use) 1 else 0)
            parcel.writeString(message_error)
            parcel.writeString(compile)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Type> {
            override fun createFromParcel(parcel: Parcel): Type {
                return Type(parcel)
            }

            override fun newArray(size: Int): Array<Type?> {
                return arrayOfNulls(size)
            }
        }
    }
}
