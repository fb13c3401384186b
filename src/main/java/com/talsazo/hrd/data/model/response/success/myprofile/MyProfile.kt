/*
 * Describes one profile field (its key, labels, length limits, flags, current data and choices)
 * and moves it through an Android Parcel. writeToParcel writes the four strings first, then the
 * numbers and flags, then data through writeValue, and finally the choice list as a count followed
 * by its items. The Parcel constructor reads that exact sequence back. Adding or reordering a
 * field needs the same change on both sides, or every later read shifts onto the wrong bytes.
 */
package com.talsazo.hrd.data.model.response.success.myprofile

import android.os.Parcel
import android.os.Parcelable

data class MyProfile(
    val key: String?,
    val name: String? = null,
    val param: String? = null,
    val placeholder: String? = null,
    val type: Int? = null,
    val min_length: Int? = null,
    val max_length: Int? = null,
    val is_editable: Boolean? = false,
    val is_optional: Boolean? = true,
    val sort: Int? = null,
    val data: Any? = null,
    val choice_list: ArrayList<ChoiceList>? = null
): Parcelable {
    // Each nullable field is preceded by a presence flag (0 = null)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it==0) null else parcel.readInt() },
        parcel.readInt().let { if (it==0) null else parcel.readInt() },
        parcel.readInt().let { if (it==0) null else parcel.readInt() },
        parcel.readInt().let { if (it==0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it==0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it==0) null else parcel.readInt() },
        parcel.readValue(MyProfile::class.java.classLoader),
        parcel.readInt().let { flag->
            if (flag==0) null else parcel.readInt().let { readInt->
                arrayListOf<ChoiceList>().let { c->
                    (0 until readInt).forEach { _ ->
                        c.add(ChoiceList.createFromParcel(parcel))
                    }
                    c
                }
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeString(param)
        parcel.writeString(placeholder)
        // Example: type = 3 writes 1 then 3, while type = null writes only 0, and the reader then
        // skips the second read.
        if(type==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        if(min_length==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(min_length)
        }
        if(max_length==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(max_length)
        }
        if(is_editable==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // Booleans travel as the ints 1 or 0, and the reader turns them back with != 0. A null
            // is_editable comes back as null rather than the false default, because the
            // constructor passes null explicitly.
            parcel.writeInt(is_editable.let{ if(it) 1 else 0})
        }
        if(is_optional==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(is_optional.let{ if (it) 1 else 0})
        }
        if(sort==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(sort)
        }
        parcel.writeValue(data)
        // Each ChoiceList is written inline without its own type tag or creator name, so the
        // reader must call ChoiceList.createFromParcel exactly size times, in the same order. An
        // empty list writes 1 then 0 and reads back as an empty list, not null.
        if(choice_list==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(choice_list.size)
            choice_list.forEach {
                it.writeToParcel(parcel,flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyProfile> {
        override fun createFromParcel(parcel: Parcel): MyProfile {
            return MyProfile(parcel)
        }

        override fun newArray(size: Int): Array<MyProfile?> {
            return arrayOfNulls(size)
        }
    }
}
