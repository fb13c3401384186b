/*
 * Holds next and previous numbers with their URLs, a count, a page size, a results list of
 * arbitrary values and an optional filter list. It also holds optional progress, review and point
 * data, and moves everything through an Android Parcel. writeToParcel and createFromParcel form a
 * fixed positional protocol: each nullable number or object is preceded by an int flag of 0 or 1,
 * and each list by its length. Any field added, removed or reordered must be changed at the same
 * position in both methods.
 */
package com.talsazo.hrd.data.model.response.success.criteria

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressFilter
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressGroup

data class Criteria(val next: Int?,
                    val next_url: String?,
                    val previous: Int?,
                    val previous_url: String?,
                    val count: Int?,
                    val page_size:Int?,
                    val results: List<Any?>,
                    val filter_list:List<Any?>?,
                    val progress_group: ProgressGroup?,
                    val progress_filter: ProgressFilter?,
                    val review: ReviewScore?,
                    val total_point: Long?,
                    val current_point: Long?):Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (next == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(next)
        }
        out.writeString(next_url)
        if (previous == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(previous)
        }
        out.writeString(previous_url)
        if (count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count)
        }
        if (page_size == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(page_size)
        }
        // results is non-null, so it gets no flag: just its size, then each item through
        // writeValue. writeValue tags each item's type so readValue can rebuild it, and it only
        // accepts types that Parcel can marshal.
        out.writeInt(results.size)
        for (item in results) {
            out.writeValue(item)
        }
        // filter_list uses both a presence flag and a length. For example, null writes only 0,
        // while an empty list writes 1 then 0, so it comes back empty rather than null.
        if (filter_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(filter_list.size)
            for (item in filter_list) {
                out.writeValue(item)
            }
        }
        if (progress_group == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            progress_group.writeToParcel(out, flags)
        }
        if (progress_filter == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            progress_filter.writeToParcel(out, flags)
        }
        if (review == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            review.writeToParcel(out, flags)
        }
        // The point values are longs, so the flag is followed by writeLong. Reading them with
        // readInt would shift every field read after them.
        if (total_point == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(total_point)
        }
        if (current_point == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(current_point)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Criteria> {
        override fun createFromParcel(parcel: Parcel): Criteria {
            // next is read into a local before the constructor call. The named arguments below are
            // evaluated in the order they appear, which matches the write order.
            val next = if (parcel.readInt() == 0) null else parcel.readInt()
            return Criteria(
                next = next,
                next_url = parcel.readString(),
                previous = if (parcel.readInt() == 0) null else parcel.readInt(),
                previous_url = parcel.readString(),
                count = if (parcel.readInt() == 0) null else parcel.readInt(),
                page_size = if (parcel.readInt() == 0) null else parcel.readInt(),
                results = mutableListOf<Any?>().apply {
                    repeat(parcel.readInt()) {
                        // readValue uses Criteria's class loader to resolve the classes of any
                        // Parcelable or Serializable items that writeValue stored.
                        add(parcel.readValue(Criteria::class.java.classLoader))
                    }
                },
                filter_list = if (parcel.readInt() == 0) null else mutableListOf<Any?>().apply {
                    repeat(parcel.readInt()) {
                        add(parcel.readValue(Criteria::class.java.classLoader))
                    }
                },
                progress_group = if (parcel.readInt() == 0) null else ProgressGroup.CREATOR.createFromParcel(parcel),
                progress_filter = if (parcel.readInt() == 0) null else ProgressFilter.CREATOR.createFromParcel(
                    parcel
                ),
                review = if (parcel.readInt() == 0) null else ReviewScore.CREATOR.createFromParcel(
                    parcel
                ),
                total_point = if (parcel.readInt() == 0) null else parcel.readLong(),
                current_point = if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Criteria?> {
            return arrayOfNulls(size)
        }
    }
}
