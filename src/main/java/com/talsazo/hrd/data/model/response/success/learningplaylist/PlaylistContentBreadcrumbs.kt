/*
 * Links a playlist entry id to a ContentLite and an event-program flag, and moves as a Parcelable.
 * The ContentLite fields sit inline between the id and the flag, written by its writeToParcel and
 * read by its CREATOR with no presence marker, so content cannot be null here.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.ContentLite
import com.google.gson.annotations.SerializedName

data class PlaylistContentBreadcrumbs(

    @SerializedName("id")
    val id: Int,

    @SerializedName("content")
    val content: ContentLite,

    @SerializedName("is_event_program")
    val isEventProgram: Boolean

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        ContentLite.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        content.writeToParcel(parcel, flags)
        // The Boolean is stored as an int, 1 for true and 0 for false, and the constructor treats
        // any nonzero value as true.
        parcel.writeInt(if (isEventProgram) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistContentBreadcrumbs> {
        override fun createFromParcel(parcel: Parcel): PlaylistContentBreadcrumbs {
            return PlaylistContentBreadcrumbs(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistContentBreadcrumbs?> {
            return arrayOfNulls(size)
        }
    }

}
