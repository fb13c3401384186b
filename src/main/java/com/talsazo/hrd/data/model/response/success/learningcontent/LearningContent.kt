/*
 * Holds one learning content entry (name, code, related tags, two lists of content types, an
 * untyped result list and an integer type) and lets it pass through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * exactly that order. Any field that is added, removed or reordered must change in both places
 * together. The CREATOR companion is what the platform calls to rebuild single instances and
 * arrays.
 */
package com.talsazo.hrd.data.model.response.success.learningcontent

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial

data class LearningContent(
    val name: String?,
    val code: String?,
    val tag_relate_list: ArrayList<LearningMaterial.TagContent>?,
    val content_type_results: ArrayList<BaseContentType>?,
    val filter_content_type: ArrayList<BaseContentType>?,
    val results: List<Any>,
    val type: Int
) : Parcelable {
    // Each nullable list is read as a presence flag, then its size, then its items.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<LearningMaterial.TagContent>(size).apply {
                // Each item is rebuilt directly by its type's CREATOR, with no class-name header,
                // so it must have been written with its own writeToParcel, as writeToParcel below
                // does. For example, two tags go in as 1, 2, tag, tag, while an empty list is 1, 0
                // and a null list is just 0.
                repeat(size) { add(LearningMaterial.TagContent.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<BaseContentType>(size).apply {
                repeat(size) { add(BaseContentType.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<BaseContentType>(size).apply {
                repeat(size) { add(BaseContentType.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readArrayList(LearningContent::class.java.classLoader) as ArrayList<Any>,
        parcel.readInt()
    ) {
    }

    /**
     * The three nullable lists share one layout: a 0/1 flag, then the size, then the inline items.
     * The flag keeps null distinct from empty when the object is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeString(code)
            if (tag_relate_list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(tag_relate_list.size)
                tag_relate_list.forEach { it.writeToParcel(this, flags) }
            }
            if (content_type_results == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(content_type_results.size)
                content_type_results.forEach { it.writeToParcel(this, flags) }
            }
            if (filter_content_type == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(filter_content_type.size)
                filter_content_type.forEach { it.writeToParcel(this, flags) }
            }
            // writeList tags every element with its type via writeValue, so results may only hold
            // values Parcel supports. The constructor reads them back with this class's class
            // loader.
            writeList(results)
            writeInt(type)
        }
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LearningContent> {
        override fun createFromParcel(parcel: Parcel): LearningContent {
            return LearningContent(parcel)
        }

        override fun newArray(size: Int): Array<LearningContent?> {
            return arrayOfNulls(size)
        }
    }
}
