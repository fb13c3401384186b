/*
 * Describes a content item that can be built without arguments through its defaults and can nest
 * child items of the same type in learning_content_list, forming a tree. For parceling, the
 * constructor reads the fields in exactly the order writeToParcel writes them. count, type,
 * event_program and the list each carry an int flag first, with 0 meaning null. The list is
 * written as its size followed by each child's own writeToParcel output, and it is read back by
 * recursive CREATOR calls, so a nested tree round-trips depth first.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseContentType (
    val id: Int = 0,
    val name: String? = null,
    val name_content: String? = "",
    val code: String? = "",
    val code_sub: String? = "",
    val count: Int? = null,
    val status: String? = "",
    val event_program: EventProgram? = null,
    val image: String? = "",
    val type: Int? = 0,
    val learning_content_list: ArrayList<BaseContentType>? = ArrayList()
) : Parcelable {
    /**
     * The default type 0 is not null, so it is written as 1 then 0 and comes back as 0. Only an
     * explicit null writes the single 0 flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else EventProgram.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else {
            // Items are written back to back without per-item null markers
            val size = parcel.readInt()
            // A size of 0 yields an empty list, which stays distinct from a null list because a
            // null list writes only the 0 flag.
            val list = ArrayList<BaseContentType>(size)
            repeat(size) {
                // Each call consumes a child's full field sequence, including its own nested list,
                // before the next sibling is read.
                list.add(BaseContentType.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(name_content)
        parcel.writeString(code)
        parcel.writeString(code_sub)
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
        parcel.writeString(status)
        if (event_program == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The matching read is EventProgram.CREATOR in the Parcel constructor, and both sides
            // must consume the same fields.
            event_program.writeToParcel(parcel, flags)
        }
        parcel.writeString(image)
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        if (learning_content_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(learning_content_list.size)
            // Children go back to back, each followed by its whole subtree, which matches the
            // reading loop in the constructor.
            for (type in learning_content_list) {
                type.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseContentType> {
            override fun createFromParcel(parcel: Parcel): BaseContentType {
                return BaseContentType(parcel)
            }

            override fun newArray(size: Int): Array<BaseContentType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
