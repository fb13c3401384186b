/*
 * A meeting room model that can be written to and rebuilt from a Parcel, with an optional nested
 * Location. The Location is written inline by calling its own writeToParcel directly, not
 * writeParcelable, so no class name enters the stream. Reading therefore calls
 * Location.createFromParcel at that same position, and Location's layout becomes part of Room's
 * layout.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable

data class Room(
    val id: Int,
    val name: String?,
    val image: String?,
    val address: String?,
    val capacity: Int?,
    val location: Location?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(address)
        // A presence int precedes capacity: 0 for null, or 1 followed by the value.
        if (capacity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(capacity)
        }
        // When location is null, only a 0 is written, and the reader then builds no Location.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Location(
        val id: Int,
        val name: String?,
        val image: String?,
        val address: String?,
        val latitude: Float?,
        val longitude: Float?) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(image)
            parcel.writeString(address)
            // Latitude and longitude each get their own presence flag. For example, a null
            // latitude with a longitude of 2.5 writes 0, then 1 and 2.5f.
            if (latitude == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(latitude)
            }
            if (longitude == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(longitude)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Location> {
            override fun createFromParcel(parcel: Parcel): Location {
                // Reads follow the write order; each flag int is consumed before its optional
                // float.
                return Location(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<Location?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Room> {
        override fun createFromParcel(parcel: Parcel): Room {
            // After the capacity flag and value, the location flag is read; the nested fields
            // follow only when that flag is non-zero.
            return Room(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else Location.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Room?> {
            return arrayOfNulls(size)
        }
    }
}
