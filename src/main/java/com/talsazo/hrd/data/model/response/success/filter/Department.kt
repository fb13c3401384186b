/*
 * Department turns a tree of departments into a Parcel and back. writeToParcel emits id, name, a
 * 0/1 flag for child_list and, if the flag is set, its size followed by each child written by this
 * same method, so the tree goes out depth-first. CREATOR reads the fields in that exact order and
 * recurses once per child.
 */
package com.talsazo.hrd.data.model.response.success.filter

import android.os.Parcel
import android.os.Parcelable

data class Department(
    val id: Int = 0,
    val name: String = "",
    val child_list: ArrayList<Department>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // A null list writes flag 0 alone, while an empty list writes 1 and then size 0, so the
        // reader gives back null or an empty list to match.
        if (child_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(child_list.size)
            child_list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Department> = object : Parcelable.Creator<Department>{
            override fun createFromParcel(parcel: Parcel): Department {
                val id = parcel.readInt()
                val name = parcel.readString()!!

                var childs: ArrayList<Department>? = null
                if (parcel.readInt() != 0){
                    val size = parcel.readInt()
                    childs = ArrayList(size)
                    for (x in 0 until size){
                       childs.add(Department.CREATOR.createFromParcel(parcel))
                    }
                }

                return Department(
                    id, name, childs
                )
            }

            override fun newArray(size: Int): Array<Department?> {
                return arrayOfNulls(size)
            }

        }
    }
}
