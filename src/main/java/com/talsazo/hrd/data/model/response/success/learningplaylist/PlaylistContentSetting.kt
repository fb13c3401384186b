/*
 * Holds one item's display and permission settings in a playlist, with its sort order and optional
 * content card, parceled for passing between Android components. Required fields are written
 * directly, while each nullable field gets a leading int marker: 0 for null, or 1 followed by the
 * value. The constructor and writeToParcel must keep the same field order and marker scheme, or
 * later reads shift onto the wrong ints.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.google.gson.annotations.SerializedName

data class PlaylistContentSetting(

    @SerializedName("id")
    val id: Int,

    @SerializedName("is_display")
    val isDisplay: Boolean,

    @SerializedName("is_permission")
    val isPermission: Boolean,

    @SerializedName("is_removable")
    val isRemovable: Boolean?,

    @SerializedName("is_event_program")
    val isEventProgram: Boolean?,

    @SerializedName("sort")
    val sort: Int?,

    @SerializedName("content")
    val content: BaseContentCardDetail?

) : Parcelable {
    /**
     * A nullable Boolean takes two ints. For example, isRemovable = false is written as 1 then 0,
     * and null as a single 0, so the inner readInt runs only when the marker is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) BaseContentCardDetail.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(if (isDisplay) 1 else 0)
        parcel.writeInt(if (isPermission) 1 else 0)
        if (isRemovable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isRemovable) 1 else 0)
        }
        if (isEventProgram == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isEventProgram) 1 else 0)
        }
        if (sort == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // sort may be any Int, including 0, so a separate marker rather than the value itself
            // signals null.
            parcel.writeInt(sort)
        }
        if (content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistContentSetting> {
        override fun createFromParcel(parcel: Parcel): PlaylistContentSetting {
            return PlaylistContentSetting(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistContentSetting?> {
            return arrayOfNulls(size)
        }
    }

}
