/*
 * Packs one attachment record into an Android Parcel and rebuilds it from one. writeToParcel and
 * the Parcel constructor walk the same eight fields in the same order, and the CREATOR companion
 * calls that constructor.
 */
package com.talsazo.hrd.data.model.response.success.flashcard

import android.os.Parcel
import android.os.Parcelable

data class DropboxComponent(
    val id: Int,
    val file: String?,
    val card_id: Int,
    val image: String,
    val uuid: String,
    val filename: String,
    val size: Float,
    val duration: Float
):Parcelable{
    /**
     * Reads must mirror writeToParcel field for field. The !! on image, uuid and filename holds
     * because those properties are non-null when they are written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(file)
        parcel.writeInt(card_id)
        parcel.writeString(image)
        parcel.writeString(uuid)
        parcel.writeString(filename)
        parcel.writeFloat(size)
        parcel.writeFloat(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DropboxComponent> {
        override fun createFromParcel(parcel: Parcel): DropboxComponent {
            return DropboxComponent(parcel)
        }

        override fun newArray(size: Int): Array<DropboxComponent?> {
            return arrayOfNulls(size)
        }
    }
}
