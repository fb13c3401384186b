/*
 * Records the progress of one identification step, meaning which of the selfie, ID card and
 * selfie-with-ID-card captures apply and which are done, and passes it through a Parcel. Every
 * nullable Int or Boolean is written as a marker Int followed by its value only when the value is
 * present, while the two strings go straight through writeString. createFromParcel must read the
 * fields in exactly the order writeToParcel writes them, or later values shift onto the wrong
 * properties.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

data class IdentificationManagementProgress(
    val id: Int?,
    val name: String?,
    val status: Int? = 0,
    val status_display: String?,
    val is_selfie: Boolean?,
    val is_id_card: Boolean?,
    val is_selfie_with_id_card: Boolean?,
    val is_selfie_completed: Boolean?,
    val is_id_card_completed: Boolean?,
    val is_selfie_with_id_card_completed: Boolean?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<IdentificationManagementProgress> {
        override fun createFromParcel(parcel: Parcel): IdentificationManagementProgress {
            // Kotlin evaluates arguments left to right, so each inline check reads the marker
            // before its value; booleans come back true for any nonzero value Int.
            return IdentificationManagementProgress(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() !=0,
                if (parcel.readInt() == 0) null else parcel.readInt() !=0,
                if (parcel.readInt() == 0) null else parcel.readInt() !=0,
                if(parcel.readInt() == 0) null else parcel.readInt() !=0,
                if(parcel.readInt() == 0) null else parcel.readInt() !=0,
                if(parcel.readInt() == 0)  null else parcel.readInt() !=0
            )
        }

        override fun newArray(size: Int): Array<IdentificationManagementProgress?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, an id of 7 writes 1 then 7, while a null id writes only 0, so the reader
        // takes a single Int and yields null.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        dest.writeString(name)
        // Status defaults to 0 only when it is left out at construction; an explicit null still
        // writes marker 0 and reads back as null, not 0.
        if(status == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(status)
        }
        dest.writeString(status_display)
        if (is_selfie == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_selfie) 1 else 0)
        }
        if (is_id_card == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_id_card) 1 else 0)
        }
        if (is_selfie_with_id_card == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_selfie_with_id_card) 1 else 0)
        }
        if (is_selfie_completed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_selfie_completed) 1 else 0)
        }

        if (is_id_card_completed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_id_card_completed) 1 else 0)
        }

        if (is_selfie_with_id_card_completed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_selfie_with_id_card_completed) 1 else 0)
        }
    }
}
