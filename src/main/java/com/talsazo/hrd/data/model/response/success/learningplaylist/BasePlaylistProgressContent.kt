/*
 * Describes one page of a playlist's content progress: paging links and counts, completion counts,
 * a percent and a resume value, plus the page's PlaylistContentSetting results, filled by Gson
 * from the SerializedName keys. It is a Parcelable whose write and read sides must stay in step,
 * since every field is a presence flag followed by its value when present. The results list nests
 * each element's own parcel format, so PlaylistContentSetting's writeToParcel and CREATOR decide
 * the bytes between this list's size and the end of the parcel.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BasePlaylistProgressContent(
    @SerializedName("next")
    val next: Int?,
    @SerializedName("previous")
    val previous: Int?,
    @SerializedName("count")
    val count: Int?,
    @SerializedName("total")
    val total: Int?,
    @SerializedName("count_content")
    val contentCount: Int?,
    @SerializedName("count_content_complete")
    val contentCompleteCount: Int?,
    @SerializedName("percent")
    val percent: Int?,
    @SerializedName("resume")
    val resume: Int?,
    @SerializedName("results")
    val results: ArrayList<PlaylistContentSetting>?,
): Parcelable {
    /**
     * Reads the eight Int fields in declaration order before the list, matching writeToParcel; any
     * reordering there shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else ArrayList<PlaylistContentSetting>().apply { var i = 0; val n = parcel.readInt(); while(i< n) {i++; add(PlaylistContentSetting.CREATOR.createFromParcel(parcel)) } },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(next == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(next) }
        if(previous == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(previous) }
        if(count == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(count) }
        if(total == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(total) }
        if(contentCount == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(contentCount) }
        if(contentCompleteCount == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(contentCompleteCount) }
        if(percent == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(percent) }
        if(resume == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(resume) }
        // A null list writes only 0, while an empty list writes 1 then size 0, so the reader
        // returns null and an empty list respectively; a two-item list writes 1, then 2, then each
        // item's own fields.
        if(results == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(results.size); results.forEach {it.writeToParcel(parcel, flags)} }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BasePlaylistProgressContent> {
        override fun createFromParcel(parcel: Parcel): BasePlaylistProgressContent {
            return BasePlaylistProgressContent(parcel)
        }

        override fun newArray(size: Int): Array<BasePlaylistProgressContent?> {
            return arrayOfNulls(size)
        }
    }
}
