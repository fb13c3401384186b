/*
 * Holds one highlight entry and lets Android pass it between components as a Parcelable. The
 * secondary constructor reads fields in the same order writeToParcel writes them, and the creator
 * object calls that constructor. An equal Highlight comes back only while both keep that sequence,
 * so adding or moving a field needs the same change in both places.
 */
package com.talsazo.hrd.data.model.response.success.highlight

import android.os.Parcel
import android.os.Parcelable

data class Highlight(
    val id: Int,
    val content_name: String?,
    val image: String?,
    val title: String?,
    val external_link: String?,
    val content_type: String?,
    val content_id: Int?,
    val is_display: Boolean?,
    val sort: Int?,
    val datetime_update: String?,
    val video_type: Int?
) : Parcelable {
    // Nullable values are stored as a presence flag followed by the value.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    /**
     * Writes fields in declaration order. Each nullable Int or Boolean costs one int when null and
     * two when set, so content_id = 42 writes 1 then 42, while null writes just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(content_name)
        parcel.writeString(image)
        parcel.writeString(title)
        parcel.writeString(external_link)
        parcel.writeString(content_type)
        if (content_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(content_id)
        }
        if (is_display == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The presence flag comes first, so a false is_display writes 1 then 0, which reads
            // back as false rather than null.
            parcel.writeInt(if (is_display) 1 else 0)
        }
        if (sort == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sort)
        }
        parcel.writeString(datetime_update)
        if (video_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(video_type)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<Highlight> {
        override fun createFromParcel(parcel: Parcel): Highlight {
            return Highlight(parcel)
        }

        override fun newArray(size: Int): Array<Highlight?> {
            return arrayOfNulls(size)
        }
    }
}
