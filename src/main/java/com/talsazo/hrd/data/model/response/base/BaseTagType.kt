/*
 * Groups tag data, a school tag, a cluster tag and lists of event-type and course-type tags, each
 * held as a TagContent, and flattens the whole tree into a Parcel. The outer writeToParcel writes
 * each field after a 0/1 presence flag, and each list also writes its size; every TagContent then
 * writes its own fields inline. The Parcel constructor reads this sequence back, building each
 * TagContent with that class's Parcel constructor. A Parcel carries no field names, so both sides
 * must keep the same order.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class BaseTagType(
    val tag_content_school: TagContent?,
    val tag_content_cluster: TagContent?,
    val tag_event_type_list: List<TagContent>?,
    val tag_course_type_list: List<TagContent>?
): Parcelable{
    /**
     * For an event list of three tags, the reader expects 1, 3 and then three TagContent payloads.
     * It always rebuilds the list as an ArrayList, whatever List type was written.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else TagContent(parcel),
        if(parcel.readInt() == 0) null else TagContent(parcel),
        if(parcel.readInt() == 0) null else parcel.run{
            val size = readInt()
            ArrayList<TagContent>(size).apply {
                repeat(size) { this.add(TagContent(parcel)) }
            }
        },
        if(parcel.readInt() == 0) null else parcel.run{
            val size = readInt()
            ArrayList<TagContent>(size).apply {
                repeat(size) { this.add(TagContent(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(tag_content_school == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            tag_content_school.writeToParcel(parcel,flags)
        }
        if(tag_content_cluster == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            tag_content_cluster.writeToParcel(parcel,flags)
        }
        if(tag_event_type_list == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            parcel.writeInt(tag_event_type_list.size)
            tag_event_type_list.forEach{ it.writeToParcel(parcel,flags) }
        }
        if(tag_course_type_list == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            parcel.writeInt(tag_course_type_list.size)
            tag_course_type_list.forEach{ it.writeToParcel(parcel,flags) }
        }
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseTagType> {
        override fun createFromParcel(parcel: Parcel): BaseTagType = BaseTagType(parcel)
        override fun newArray(size: Int): Array<BaseTagType?> = arrayOfNulls(size)
    }

    /**
     * Holds one tag entry, written as name, then id as a 0/1 flag plus its value, then code. The
     * nullable strings need no flag, because Parcel's string calls encode null themselves.
     */
    data class TagContent(
        val name: String?,
        val id: Int?,
        val code: String?
    ): Parcelable{
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if(parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            if(id == null){
                parcel.writeInt(0)
            }
            else{
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(code)
        }
        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<TagContent> {
            override fun createFromParcel(parcel: Parcel): TagContent = TagContent(parcel)

            override fun newArray(size: Int): Array<(TagContent?)> = arrayOfNulls(size)
        }
    }
}
