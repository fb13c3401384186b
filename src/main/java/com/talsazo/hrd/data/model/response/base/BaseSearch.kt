/*
 * Holds one page of search data, a total count, a page size and three optional result lists, and
 * flattens it into an Android Parcel. writeToParcel and the Parcel constructor are a matched pair.
 * Each field goes out as a 0/1 presence flag followed by its value, and the constructor reads the
 * same fields in the same order. A field added or moved on only one side shifts every later read.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.success.search.SearchSuggestion

import java.util.ArrayList

data class BaseSearch(
    val count: Int?,
    val page_size: Int?,
    val results: ArrayList<SearchSuggestion>?,
    val content_type_results: ArrayList<BaseContentType>?,
    val provider_results: ArrayList<SearchSuggestion>?,
): Parcelable {
    /**
     * Consumes exactly what writeToParcel produced: a flag of 0 gives null with no further reads,
     * while a flag of 1 on a list is followed by its size and that many elements, decoded by the
     * element type's CREATOR.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.run{
            val size = readInt()
            ArrayList<SearchSuggestion>(size).apply {
                repeat(size) { add(SearchSuggestion.CREATOR.createFromParcel(parcel)) }
            }
        },
        if(parcel.readInt() == 0) null else parcel.run{
            val size = readInt()
            ArrayList<BaseContentType>(size).apply {
                repeat(size) { add(BaseContentType.CREATOR.createFromParcel(parcel)) }
            }
        },
        if(parcel.readInt() == 0) null else parcel.run{
            val size = readInt()
            ArrayList<SearchSuggestion>(size).apply {
                repeat(size) { add(SearchSuggestion.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(count == null) { parcel.writeInt(0) }
        else{ parcel.writeInt(1); parcel.writeInt(count) }
        if(page_size == null) { parcel.writeInt(0) }
        else{ parcel.writeInt(1); parcel.writeInt(page_size) }
        // A two-item list is written as 1, 2 and then both item payloads, an empty list as 1, 0,
        // and null as a lone 0, so empty and null stay distinct after the round trip.
        if(results == null){ parcel.writeInt(0) }
        else{ parcel.writeInt(1); parcel.writeInt(results.size); results.forEach{ it.writeToParcel(parcel,flags) } }
        if(content_type_results == null){ parcel.writeInt(0) }
        else{ parcel.writeInt(1); parcel.writeInt(content_type_results.size); content_type_results.forEach{ it.writeToParcel(parcel,flags) } }
        if(provider_results == null){ parcel.writeInt(0) }
        else{ parcel.writeInt(1); parcel.writeInt(provider_results.size); provider_results.forEach{ it.writeToParcel(parcel,flags) } }
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseSearch> {
        override fun createFromParcel(parcel: Parcel): BaseSearch = BaseSearch(parcel)
        override fun newArray(size: Int): Array<(BaseSearch?)> = arrayOfNulls(size)
    }
}
