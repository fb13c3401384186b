/*
 * Carries a token, a course id and an external video id, each with a default, and makes them
 * parcelable so the request can cross component boundaries.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class TalsazoXSkillLaneVideoProjectCodeRequest(
    val token: String = "",
    val course_id: Int = 0,
    val video_external_id: String = "",
) : Parcelable {
    /**
     * Reads token, then course_id, then video_external_id; each !! throws if its string slot held
     * null, which writeToParcel never writes because both string fields are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeInt(course_id)
        parcel.writeString(video_external_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TalsazoXSkillLaneVideoProjectCodeRequest> {
        override fun createFromParcel(parcel: Parcel): TalsazoXSkillLaneVideoProjectCodeRequest {
            return TalsazoXSkillLaneVideoProjectCodeRequest(parcel)
        }

        override fun newArray(size: Int): Array<TalsazoXSkillLaneVideoProjectCodeRequest?> {
            return arrayOfNulls(size)
        }
    }
}
