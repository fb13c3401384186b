/*
 * Describes a position within a playlist: optional next and previous entries, a name, and page and
 * total counters, carried as a Parcelable. Each nullable nested entry is written as a 0/1 presence
 * flag, followed by its own fields when the flag is 1, and the parcel constructor reads them back
 * in the same sequence.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PlaylistBreadcrumbs(

    @SerializedName("next")
    val next: PlaylistContentBreadcrumbs?,

    @SerializedName("previous")
    val previous: PlaylistContentBreadcrumbs?,

    @SerializedName("name")
    val name: String,

    @SerializedName("page")
    val page: Int = 0,

    @SerializedName("total")
    val total: Int = 0

) : Parcelable {
    /**
     * Both branches test the same flag, with 0 meaning absent. The nested constructor consumes its
     * fields inline, so the next read lands on the following flag.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else PlaylistContentBreadcrumbs(parcel),
        if (parcel.readInt() != 0) PlaylistContentBreadcrumbs(parcel) else null,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (next == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            next.writeToParcel(parcel, flags)
        }
        if (previous == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            previous.writeToParcel(parcel, flags)
        }
        // name is non-null here, which is what the constructor's readString()!! relies on when
        // reading it back.
        parcel.writeString(name)
        parcel.writeInt(page)
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistBreadcrumbs> {
        override fun createFromParcel(parcel: Parcel): PlaylistBreadcrumbs {
            return PlaylistBreadcrumbs(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistBreadcrumbs?> {
            return arrayOfNulls(size)
        }
    }

}
