/*
 * Flattens a class program record and its nested tag data into an Android Parcel and rebuilds them
 * from one. Each writeToParcel writes fields in a fixed order, and the matching
 * CREATOR.createFromParcel reads them back in exactly that order, so both sides must change
 * together. Nullable numbers and nested objects are preceded by an int flag, 0 for null and 1 for
 * present, and lists are preceded by their size. Extra writes TagContent data inline by calling
 * its writer and creator directly rather than through Parcel's parcelable helpers.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable

data class ClassesProgram(
    val id: Int,
    val name: String?,
    val code: String?,
    val label: String?,
    val datetime_start: String?,
    val capacity: Int?,
    val count_transaction: Int?,
) : Parcelable {
    data class Extra(
        val tag_content_school: TagContent?,
        val tag_content_cluster: TagContent?,
        val tag_event_type_list: List<TagContent>,
    ) : Parcelable {
        data class TagContent(
            val name: String?,
            val id: Int?,
            val code: String?,
        ) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
                // Presence flag precedes the nullable id
                if (id == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(id)
                }
                parcel.writeString(code)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<TagContent> {
                override fun createFromParcel(parcel: Parcel): TagContent {
                    // Arguments are evaluated left to right, so the reads below consume name, then
                    // the id flag and optional id, then code, mirroring writeToParcel.
                    return TagContent(
                        parcel!!.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<TagContent?> {
                    return arrayOfNulls(size)
                }

            }
        }

        /**
         * Each nested tag is written inline after its flag, so a null school followed by a present
         * cluster yields 0, 1, then the cluster's name, id flag, id and code.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (tag_content_school == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                tag_content_school.writeToParcel(parcel, flags)
            }

            if (tag_content_cluster == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                tag_content_cluster.writeToParcel(parcel, flags)
            }

            // The count tells the reader how many inline tags follow; an empty list writes just 0
            // and reads back as an empty list.
            parcel.writeInt(tag_event_type_list.size)
            tag_event_type_list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Extra> {
            override fun createFromParcel(parcel: Parcel): Extra {
                return Extra(
                    if (parcel.readInt() == 0) null else TagContent.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else TagContent.CREATOR.createFromParcel(parcel),
                    arrayListOf<TagContent>().apply {
                        // Reads the count written first, then builds one TagContent per iteration
                        // from the current parcel position.
                        repeat(parcel.readInt()) {
                            this.add(TagContent.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<Extra?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order is the format that CREATOR below reads; id is non-null, so it has no flag.
        parcel!!.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(label)
        parcel.writeString(datetime_start)

        // For example, capacity 30 writes 1 then 30, while null writes only 0, so the reader takes
        // a second int only after seeing a nonzero flag.
        if (capacity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(capacity)
        }

        if (count_transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_transaction)
        }
    }

    override fun describeContents(): Int {

        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClassesProgram> {
        /**
         * Reading any field out of order or skipping a flag shifts every later value, so this must
         * match writeToParcel field for field.
         */
        override fun createFromParcel(parcel: Parcel): ClassesProgram {
            return ClassesProgram(
                parcel!!.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ClassesProgram?> {
            return arrayOfNulls(size)

        }
    }
}
