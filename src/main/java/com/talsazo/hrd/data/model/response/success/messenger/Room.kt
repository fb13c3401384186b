/*
 * Describes a chat room and serializes it into a Parcel, nesting a BaseContentType through that
 * type's own writeToParcel and CREATOR. writeToParcel and the Parcel constructor must keep the
 * same field order. The nullable id and content_type each get a leading 0/1 int flag, while the
 * strings rely on the null handling of Parcel's writeString and readString.
 */
package com.talsazo.hrd.data.model.response.success.messenger

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType

data class Room(
    val id: Int?,
    val name: String?,
    val content_type: BaseContentType?,
    val latest_message: String?,
    val datetime_update: String?,
    val image: String?
): Parcelable {
    /**
     * An id of 7 is written as the ints 1,7 and reads back as 7. A null id writes only 0, so the
     * next read is name.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readInt().let { if(it == 0) null else BaseContentType.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when(id){
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
        }
        parcel.writeString(name)
        // The flag lets the constructor skip BaseContentType.CREATOR when no content type was
        // written.
        when(content_type){
            null -> parcel.writeInt(0)
            else ->{
                parcel.writeInt(1)
                content_type.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(latest_message)
        parcel.writeString(datetime_update)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * NewMessage's Parcel constructor uses this CREATOR to read its nested group.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Room> {
            override fun createFromParcel(parcel: Parcel): Room {
                return Room(parcel)
            }

            override fun newArray(size: Int): Array<Room?> {
                return arrayOfNulls(size)
            }
        }
    }
}
