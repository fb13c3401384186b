/*
 * Holds one learning history record (content name, start and end times, duration, status, content
 * type, provider) and parcels it. The nested Status carries an optional numeric status with its
 * label. Status and content type are written inline with their own writeToParcel after a 0/1 flag
 * and are read back through their CREATORs. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order.
 */
package com.talsazo.hrd.data.model.response.success.learninghistory

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType

data class LearningHistory(
    val code: String?,
    val content_name: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    val duration: String?,
    val status: Status?,
    val content_type: BaseContentType?,
    val provider: String?
) : Parcelable {
    // Nullable objects are preceded by a presence flag.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Status.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) BaseContentType.CREATOR.createFromParcel(parcel) else null,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(code)
            writeString(content_name)
            writeString(datetime_start)
            writeString(datetime_end)
            writeString(duration)
            // Status and content type each use the same 0/1 flag before their inline data,
            // matching the two flag checks in the constructor.
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                status.writeToParcel(this, flags)
            }
            if (content_type == null) {
                writeInt(0)
            } else {
                writeInt(1)
                content_type.writeToParcel(this, flags)
            }
            writeString(provider)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LearningHistory> {
        override fun createFromParcel(parcel: Parcel): LearningHistory {
            return LearningHistory(parcel)
        }

        override fun newArray(size: Int): Array<LearningHistory?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Status is parcelled on its own, so it can also travel outside a LearningHistory.
     */
    data class Status(
        val status: Int?,
        val status_label: String?
    ) : Parcelable {
        /**
         * For the optional Int, a status of 3 is stored as 1, 3 and null as a lone 0. The second
         * readInt runs only when the flag is nonzero, so the label read stays aligned.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                if (status == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(status)
                }
                writeString(status_label)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Status> {
            override fun createFromParcel(parcel: Parcel): Status {
                return Status(parcel)
            }

            override fun newArray(size: Int): Array<Status?> {
                return arrayOfNulls(size)
            }
        }
    }
}
