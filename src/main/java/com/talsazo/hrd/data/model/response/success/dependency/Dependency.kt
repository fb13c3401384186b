/*
 * Models a dependency entry that carries optional content, progress and a list of child
 * dependencies, and lets Android pass it between components as a Parcel. Each Parcelable type
 * writes its fields in a fixed order and reads them back in that same order, so writeToParcel and
 * the matching constructor or CREATOR must stay in step. Each nullable field is preceded by an int
 * flag, 0 for null and 1 for present, and its value is written only when present. Dependency nests
 * Content, which nests ContentPeriodPublish and ContentLocation, and child dependencies are
 * written and read recursively through the same methods.
 */
package com.talsazo.hrd.data.model.response.success.dependency

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress

/**
 * A node in a tree: content_list holds child dependencies of the same type, and both writing and
 * reading walk that tree depth first.
 */
data class Dependency(
    val content_type: BaseContentType? = null,
    val content: Content?,
    val progress: BaseProgress?,
    val content_list: MutableList<Dependency>? = null
) : Parcelable {

    /**
     * name is written without a presence flag because it is non-nullable, while code is a nullable
     * string written directly because Parcel strings can carry null.
     */
    data class Content(
        val id: Int,
        val name: String,
        val code: String?,
        val content_type: BaseContentType?,
        val type: Int?,
        val content_period_publish: ContentPeriodPublish?,
        val has_permission: Boolean?,
        val is_display: Boolean?,
        val event_list: ArrayList<com.talsazo.hrd.data.model.response.success.material.Content.Event>?,
        val content_location: ContentLocation?
    ) : Parcelable {

        data class ContentPeriodPublish(
            val id: Int,
            val type_expire: Int,
            val type_expire_label: String,
            val datetime_start: String?,
            val datetime_end: String?,
            val duration: Int,
            val is_active: Boolean = true
        ) : Parcelable {
            /**
             * Reads fields in the order writeToParcel writes them; the !! on the label holds
             * because type_expire_label is non-nullable, so a null is never written there.
             */
            constructor(source: Parcel) : this(
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt() != 0
            )

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeInt(id)
                writeInt(type_expire)
                writeString(type_expire_label)
                writeString(datetime_start)
                writeString(datetime_end)
                writeInt(duration)
                // The Boolean is stored as 1 or 0 and restored in the constructor by comparing
                // with 0, so any non-zero int reads back as true.
                writeInt((if (is_active) 1 else 0))
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ContentPeriodPublish> = object :
                    Parcelable.Creator<ContentPeriodPublish> {
                    override fun createFromParcel(source: Parcel): ContentPeriodPublish =
                        ContentPeriodPublish(source)

                    override fun newArray(size: Int): Array<ContentPeriodPublish?> =
                        arrayOfNulls(size)
                }
            }
        }

        data class ContentLocation(
            val learning_path_id: Int?,
            val learning_path_section_id: Int?,
            val slot_id: Int?,
            val type_learning_path: Int?
        ) : Parcelable {
            /**
             * Each field is a flag followed by its value only when the flag is 1, and Kotlin
             * evaluates arguments left to right, so every flag is read just before its value.
             * Example: learning_path_id 5 with the other fields null is written as 1, 5, 0, 0, 0
             * and read back as 5, null, null, null.
             */
            constructor(source: Parcel) : this(
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt()
            )

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                if (learning_path_id == null) writeInt(0) else {
                    writeInt(1)
                    writeInt(learning_path_id)
                }

                if (learning_path_section_id == null) writeInt(0) else {
                    writeInt(1)
                    writeInt(learning_path_section_id)
                }

                if (slot_id == null) writeInt(0) else {
                    writeInt(1)
                    writeInt(slot_id)
                }

                if (type_learning_path == null) writeInt(0) else {
                    writeInt(1)
                    writeInt(type_learning_path)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ContentLocation> = object :
                    Parcelable.Creator<ContentLocation> {
                    override fun createFromParcel(source: Parcel): ContentLocation =
                        ContentLocation(source)

                    override fun newArray(size: Int): Array<ContentLocation?> = arrayOfNulls(size)
                }
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(id)
            writeString(name)
            writeString(code)

            // Nested parcelables are written inline into the same parcel after their flag, so the
            // reader must call the matching CREATOR at exactly this point.
            if (content_type == null) writeInt(0) else {
                writeInt(1)
                content_type.writeToParcel(dest, flags)
            }

            if (type == null) writeInt(0) else {
                writeInt(1)
                writeInt(type)
            }

            if (content_period_publish == null) writeInt(0) else {
                writeInt(1)
                content_period_publish.writeToParcel(dest, flags)
            }

            if (has_permission == null) writeInt(0) else {
                writeInt(1)
                // A nullable Boolean takes two ints: the presence flag and then 1 or 0. For
                // example, false becomes 1, 0, and null becomes a single 0.
                writeInt(((if (has_permission) 1 else 0)))
            }

            if (is_display == null) writeInt(0) else {
                writeInt(1)
                writeInt((if (is_display) 1 else 0))
            }

            if (event_list == null) writeInt(0) else {
                writeInt(1)
                // The size is written before the items so the reader knows how many events to
                // parse; an empty list writes 1, 0 and comes back as an empty list, not null.
                writeInt(event_list.size)
                event_list.forEach {
                    it.writeToParcel(dest, flags)
                }
            }

            if (content_location == null) writeInt(0) else {
                writeInt(1)
                content_location.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
                // Arguments are evaluated in order, so each readInt flag check consumes the int
                // written just before its value in writeToParcel.
                override fun createFromParcel(source: Parcel): Content = source.run {
                    Content(
                        readInt(),
                        readString()!!,
                        readString(),
                        if (readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(
                            this
                        ),
                        if (readInt() == 0) null else readInt(),
                        if (readInt() == 0) null else ContentPeriodPublish.CREATOR.createFromParcel(
                            this
                        ),
                        if (readInt() == 0) null else readInt() != 0,
                        if (readInt() == 0) null else readInt() != 0,
                        if (readInt() == 0) null else ArrayList<com.talsazo.hrd.data.model.response.success.material.Content.Event>().apply {
                            // repeat reads the count once and then parses that many events from
                            // the same parcel; this@run is needed because inside apply, this is
                            // the list.
                            repeat(readInt()) {
                                add(com.talsazo.hrd.data.model.response.success.material.Content.Event.CREATOR.createFromParcel(this@run))
                            }
                        },
                        if (readInt() == 0) null else ContentLocation.CREATOR.createFromParcel(this)
                    )
                }

                override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    /**
     * Uses the same flag-then-value layout as Content, in the order content_type, content,
     * progress, content_list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        if (content_type == null) writeInt(0) else {
            writeInt(1)
            content_type.writeToParcel(dest, flags)
        }

        if (content == null) writeInt(0) else {
            writeInt(1)
            content.writeToParcel(dest, flags)
        }

        if (progress == null) writeInt(0) else {
            writeInt(1)
            progress.writeToParcel(dest, flags)
        }

        if (content_list == null) writeInt(0) else {
            writeInt(1)
            // Each child is written in full, including its own children, before the next sibling
            // is written.
            writeInt(content_list.size)
            content_list.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Dependency> = object : Parcelable.Creator<Dependency> {
            // Reads the four fields in the order writeToParcel wrote them.
            override fun createFromParcel(source: Parcel): Dependency = source.run {
                Dependency(
                    if (readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(
                        source
                    ),
                    if (readInt() == 0) null else Content.CREATOR.createFromParcel(source),
                    if (readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(source),
                    if (readInt() == 0) null else ArrayList<Dependency>().apply {
                        repeat(readInt()) {
                            // This recursive call into the same creator rebuilds a child
                            // dependency and its whole subtree; the list arrives as an ArrayList
                            // behind the MutableList type.
                            add(createFromParcel(this@run))
                        }
                    }
                )
            }

            // Returns a typed array of nulls, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<Dependency?> = arrayOfNulls(size)
        }
    }
}
