/*
 * Describes one playlist request with its requester and content, filled by Gson from JSON and
 * passed between Android components as a Parcelable. The write method and the Parcel constructor
 * follow one fixed field order. Each nullable Int or nested object is preceded by a 0/1 presence
 * flag that tells the reader whether a value follows. Nullable strings need no flag because
 * Parcel's string methods carry null themselves.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.google.gson.annotations.SerializedName

data class PlaylistRequest(
    @SerializedName("id") val id: Int,
    @SerializedName("request_type") val requestType: Int,
    @SerializedName("status") val status: Int?,
    @SerializedName("datetime_create") val datetimeCreate: String?,
    @SerializedName("datetime_complete") val datetimeComplete: String?,
    @SerializedName("account") val account: Profile?,
    @SerializedName("content") val content: BaseContentCardDetail,
    @SerializedName("datetime_start") val datetimeStart: String?,
    @SerializedName("datetime_end") val datetimeEnd: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) Profile.CREATOR.createFromParcel(parcel) else null,
        BaseContentCardDetail.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(requestType)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(datetimeCreate)
        parcel.writeString(datetimeComplete)
        if (account == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            account.writeToParcel(parcel, flags)
        }
        // Content is non-null, so it is written without a flag and is always read back.
        content.writeToParcel(parcel, flags)
        parcel.writeString(datetimeStart)
        parcel.writeString(datetimeEnd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaylistRequest> {
        override fun createFromParcel(parcel: Parcel): PlaylistRequest {
            return PlaylistRequest(parcel)
        }

        override fun newArray(size: Int): Array<PlaylistRequest?> {
            return arrayOfNulls(size)
        }
    }
}
