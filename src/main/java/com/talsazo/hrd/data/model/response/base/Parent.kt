/*
 * Wraps a tree of records so it can be passed through an Android Parcel; each record has an int
 * id, an optional name and eleven optional nested Parent slots. writeToParcel emits the fields
 * depth first, and Creator.createFromParcel reads them back in the same sequence, recursing
 * through CREATOR for each slot that was present. The two methods share no state and agree only on
 * the layout, so a change to one must be mirrored in the other.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class Parent(
    val id: Int,
    val name: String?,
    val parent: Parent?,
    val parent1: Parent?,
    val parent2: Parent?,
    val parent3: Parent?,
    val parent4: Parent?,
    val parent5: Parent?,
    val parent6: Parent?,
    val parent7:Parent?,
    val parent8: Parent?,
    val parent9: Parent?,
    val parent10: Parent?
): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        // Each slot is written as a presence marker, 0 for null or 1 for present, followed by the
        // whole nested record. For example, Parent(7, "x", parent = Parent(3, null, all null))
        // with its other slots null writes 7, "x", 1, 3, null, eleven 0s, then ten more 0s.
        if (parent == null)  out.writeInt(0) else {out.writeInt(1); parent!!.writeToParcel(out,flags)}
        if (parent1 == null)  out.writeInt(0) else {out.writeInt(1); parent1!!.writeToParcel(out,flags)}
        if (parent2 == null)  out.writeInt(0) else {out.writeInt(1); parent2!!.writeToParcel(out,flags)}
        if (parent3 == null)  out.writeInt(0) else {out.writeInt(1); parent3!!.writeToParcel(out,flags)}
        if (parent4 == null)  out.writeInt(0) else {out.writeInt(1); parent4!!.writeToParcel(out,flags)}
        if (parent5 == null)  out.writeInt(0) else {out.writeInt(1); parent5!!.writeToParcel(out,flags)}
        if (parent6 == null)  out.writeInt(0) else {out.writeInt(1); parent6!!.writeToParcel(out,flags)}
        if (parent7 == null)  out.writeInt(0) else {out.writeInt(1); parent7!!.writeToParcel(out,flags)}
        if (parent8 == null)  out.writeInt(0) else {out.writeInt(1); parent8!!.writeToParcel(out,flags)}
        if (parent9 == null)  out.writeInt(0) else {out.writeInt(1); parent9!!.writeToParcel(out,flags)}
        if (parent10 == null)  out.writeInt(0) else {out.writeInt(1); parent10!!.writeToParcel(out,flags)}
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Parent> {
        /**
         * Kotlin evaluates constructor arguments left to right, so these reads take id, name and
         * then the eleven slots in the order writeToParcel wrote them. A nonzero marker triggers a
         * recursive read of the nested record, while zero leaves the slot null.
         */
        override fun createFromParcel(parcel: Parcel): Parent {
            return Parent(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<Parent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Parent> = Creator()
    }
}
