/*
 * Wraps a single task_id string so it can be passed through an Android Parcel; writeToParcel
 * stores only that string and createFromParcel reads it back.
 */
package com.talsazo.hrd.data.model.response.success.coniclex

import android.os.Parcel
import android.os.Parcelable

data class SkillLaneVideo(
    val task_id: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkillLaneVideo> = Creator()
    }

    class Creator : Parcelable.Creator<SkillLaneVideo> {
        /**
         * The !! throws if the parcel holds a null string at this position.
         */
        override fun createFromParcel(source: Parcel) = SkillLaneVideo(source.readString()!!)

        override fun newArray(size: Int): Array<SkillLaneVideo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(task_id)
    }
}
