/*
 * Carries one learner's progress on a playlist, with an optional account, material counts and a
 * percent, and can be parcelled. writeToParcel and the Parcel constructor share one field order.
 * Each nullable field is preceded by a presence flag. The account is nested by delegating to
 * PlaylistAccount's own writeToParcel and CREATOR on the same parcel.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LearnerResult(
    @SerializedName("id")
    val id: Int,
    @SerializedName("account")
    val account: PlaylistAccount? = null,
    @SerializedName("count_material")
    val countMaterial: Int? = 0,
    @SerializedName("count_material_complete")
    val countMaterialComplete: Int = 0,
    @SerializedName("percent")
    val percent: Int = 0
) : Parcelable {
    /**
     * A non-zero account flag makes PlaylistAccount read its fields inline from this parcel. Its
     * data therefore sits between the flag and the countMaterial flag, and any change to its
     * layout shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { PlaylistAccount.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (account == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            account.writeToParcel(parcel, flags)
        }
        // countMaterial defaults to 0 but may be null. A null is written as flag 0 and read back
        // as null, not 0.
        if (countMaterial == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(countMaterial)
        }
        parcel.writeInt(countMaterialComplete)
        parcel.writeInt(percent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LearnerResult> {
        override fun createFromParcel(parcel: Parcel): LearnerResult {
            return LearnerResult(parcel)
        }

        override fun newArray(size: Int): Array<LearnerResult?> {
            return arrayOfNulls(size)
        }
    }
}
