/*
 * Carries one page of a list response, with paging counters and several optional side lists and
 * summaries, and lets Android pass it between components by flattening it into a Parcel.
 * writeToParcel writes every field in declaration order, and the Parcel constructor reads them
 * back in exactly that order, so the two must always be changed together. Nullable numbers, nested
 * objects and lists are each preceded by a 0/1 flag, and lists also carry their size before their
 * items. Android rebuilds instances through CREATOR, which calls the Parcel constructor.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressFilter
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressGroup
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate

/**
 * results is the only list that is not nullable, so it is the only list parceled without a
 * presence flag. The default "" for name applies only when a caller omits it; the Parcel
 * constructor always passes whatever readString returns, which may be null.
 */
data class BaseResponseList (
        val next: Int?,
        val name: String? = "",
        val next_url: String?,
        val previous: Int?,
        val previous_url: String?,
        val count: Int?,
        val total: Int?,
        val total_count: Int?,
        val page_size: Int?,
        val pin_list: List<NewsUpdate>?,
        val results: List<Any>,
        val choice: List<Any>?,
        val filter_list: List<Any>?,
        val progress_group:  ProgressGroup?,
        val progress_filter: ProgressFilter?,
        val review: ReviewScore?,
        val user_review: ReviewMessage?,
        val content_type_results: ArrayList<BaseContentType>?,
        val content_learning_type_result: ArrayList<BaseContentType>?,
        val tag_relate_list: ArrayList<BaseTagType.TagContent>?,
        val filter_content_type: ArrayList<BaseContentType>?,
        val learning_type_results: ArrayList<BaseContentType>?,
        val total_point: Int?,
        val current_point: Int?,
        val count_unread: Int?,
        val datetime_update: String?
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else { val itemCount = parcel.readInt(); ArrayList<NewsUpdate>(itemCount).apply {
                // The size read just above sizes the list, then each NewsUpdate is rebuilt by its
                // own CREATOR. For example, two pinned items arrive as the ints 1 and 2 followed
                // by two item records.
                repeat(itemCount) {
                    add(NewsUpdate.CREATOR.createFromParcel(parcel))
                }
            }},
            parcel.readInt().let { itemCount -> ArrayList<Any?>(itemCount).apply {
                // results has no presence flag, so its first int is the size itself. An empty list
                // writes a single 0 and reads back as an empty list.
                repeat(itemCount) {
                    // readValue reads back the type tag that writeValue stored, so items of mixed
                    // types come back as their own types. The class loader is used to resolve
                    // Parcelable or Serializable item classes.
                    add(parcel.readValue(BaseResponseList::class.java.classLoader))
                }} as List<Any>},
            if (parcel.readInt() == 0) null else { val itemCount = parcel.readInt(); ArrayList<Any?>(itemCount).apply {
                // choice follows the same layout as results, with a presence flag in front.
                repeat(itemCount) {
                    add(parcel.readValue(BaseResponseList::class.java.classLoader))
                }} as List<Any>},
            if (parcel.readInt() == 0) null else { val itemCount = parcel.readInt(); ArrayList<Any?>(itemCount).apply {
                // filter_list uses the same flag, size and tagged-value layout as choice.
                repeat(itemCount) {
                    add(parcel.readValue(BaseResponseList::class.java.classLoader))
                }} as List<Any>},
            if (parcel.readInt() == 0) null else ProgressGroup.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ProgressFilter.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ReviewScore.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ReviewMessage.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else { val itemCount = parcel.readInt(); ArrayList<BaseContentType>(itemCount).apply {
                repeat(itemCount) {
                    add(BaseContentType.CREATOR.createFromParcel(parcel))
                }
            }},
            if (parcel.readInt() == 0) null else { val itemCount = parcel.readInt(); ArrayList<BaseContentType>(itemCount).apply {
                repeat(itemCount) {
                    add(BaseContentType.CREATOR.createFromParcel(parcel))
                }
            }},
            if (parcel.readInt() == 0) null else { val itemCount = parcel.readInt(); ArrayList<BaseTagType.TagContent>(itemCount).apply {
                repeat(itemCount) {
                    add(BaseTagType.TagContent.CREATOR.createFromParcel(parcel))
                }
            }},
            if (parcel.readInt() == 0) null else { val itemCount = parcel.readInt(); ArrayList<BaseContentType>(itemCount).apply {
                repeat(itemCount) {
                    add(BaseContentType.CREATOR.createFromParcel(parcel))
                }
            }},
            if (parcel.readInt() == 0) null else { val itemCount = parcel.readInt(); ArrayList<BaseContentType>(itemCount).apply {
                repeat(itemCount) {
                    add(BaseContentType.CREATOR.createFromParcel(parcel))
                }
            }},
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
    )

    /**
     * This method is the exact mirror of the Parcel constructor: each flag, size and value must
     * match the read order. The flags argument is passed on unchanged to every nested
     * writeToParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (next == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Because next is a val, the compiler smart-casts it to Int inside this branch.
            parcel.writeInt(next)
        }
        // writeString accepts null itself, so the four string fields need no presence flag.
        parcel.writeString(name)
        parcel.writeString(next_url)
        if (previous == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(previous)
        }
        parcel.writeString(previous_url)
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(total)
        }
        if (total_count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(total_count)
        }
        if (page_size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(page_size)
        }
        if (pin_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the items so that the reader knows how many records to rebuild.
            // Each item is written with no per-item flag, so the reader expects a full record for
            // every position.
            parcel.writeInt(pin_list.size)
            pin_list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // The size is written without a flag because results can never be null.
        parcel.writeInt(results.size)
        results.map {
            // writeValue stores a type tag before each item. It throws if an item is of a type
            // that Parcel cannot write.
            parcel.writeValue(it)
        }
        if (choice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(choice.size)
            choice.forEach {
                parcel.writeValue(it)
            }
        }
        if (filter_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(filter_list.size)
            filter_list.forEach {
                parcel.writeValue(it)
            }
        }

        // A nested object writes its own fields directly after the flag. The reader rebuilds it
        // with the matching CREATOR, such as ProgressGroup.CREATOR here.
        if (progress_group == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress_group.writeToParcel(parcel, flags)
        }

        if (progress_filter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress_filter.writeToParcel(parcel, flags)
        }

        if (review == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            review.writeToParcel(parcel, flags)
        }

        if (user_review == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user_review.writeToParcel(parcel, flags)
        }
        // From here down to learning_type_results, the order of the four BaseContentType lists
        // must match the reads one for one.
        if (content_type_results == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(content_type_results.size)
            content_type_results.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (content_learning_type_result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(content_learning_type_result.size)
            content_learning_type_result.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // tag_relate_list holds TagContent items, which the reader rebuilds with
        // BaseTagType.TagContent.CREATOR.
        if (tag_relate_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tag_relate_list.size)
            tag_relate_list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (filter_content_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(filter_content_type.size)
            filter_content_type.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (learning_type_results == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(learning_type_results.size)
            learning_type_results.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // The three point and unread counters use the same 0/1 flag layout as the paging numbers.
        if (total_point == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(total_point)
        }
        if (current_point == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(current_point)
        }
        if (count_unread == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_unread)
        }
        // datetime_update is the last value written, and it matches the final readString in the
        // constructor.
        parcel.writeString(datetime_update)
    }

    /**
     * Returning 0 declares that the parceled data contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR, and naming the companion object CREATOR
     * exposes it under that name.
     */
    companion object CREATOR : Parcelable.Creator<BaseResponseList> {
        override fun createFromParcel(parcel: Parcel): BaseResponseList {
            return BaseResponseList(parcel)
        }

        /**
         * Used when an array of these objects is unparceled; the slots start as null until they
         * are filled.
         */
        override fun newArray(size: Int): Array<BaseResponseList?> {
            return arrayOfNulls(size)
        }
    }
}
