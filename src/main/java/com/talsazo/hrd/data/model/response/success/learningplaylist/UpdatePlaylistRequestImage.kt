/*
 * Holds an image string and a mixed-image flag, serialized by Gson under the annotated keys and
 * passed between Android components as a Parcelable; CREATOR rebuilds it through the Parcel
 * constructor.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpdatePlaylistRequestImage(
    @SerializedName("image")
    val image: String?,
    @SerializedName("is_mixed_image")
    val isMixedImage: Boolean,
) : Parcelable {
    /**
     * Reads in writeToParcel's order, string first, and any nonzero int becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        // The non-null flag is stored as 1 or 0, with no presence marker before it.
        parcel.writeInt(if (isMixedImage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdatePlaylistRequestImage> {
        override fun createFromParcel(parcel: Parcel): UpdatePlaylistRequestImage {
            return UpdatePlaylistRequestImage(parcel)
        }

        override fun newArray(size: Int): Array<UpdatePlaylistRequestImage?> {
            return arrayOfNulls(size)
        }
    }
}
