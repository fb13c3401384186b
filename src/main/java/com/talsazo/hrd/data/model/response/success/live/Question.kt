/*
 * Flattens a live question into a Parcel and rebuilds it. The question has an optional author
 * profile and a required detail. Write order and read order match field by field. Only account
 * gets a 0/1 presence flag. detail is always written and always read back through
 * QuestionDetail.CREATOR.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.success.account.Profile

data class Question(
    val id: String?,
    val content_type_id: Int,
    val content_id: Int,
    val account: Profile?,
    val type: Int,
    val code: String?,
    val duration: Float = 0f,
    val detail: QuestionDetail,
    val datetime_create: String
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Question> {
            // The final string is asserted non-null with !!, so a parcel holding null in that slot
            // throws while it is being read.
            override fun createFromParcel(`in`: Parcel) = Question(
                `in`.readString(),
                `in`.readInt(),
                `in`.readInt(),
                if (`in`.readInt() == 0) null else Profile.CREATOR.createFromParcel(`in`),
                `in`.readInt(),
                `in`.readString(),
                `in`.readFloat(),
                QuestionDetail.CREATOR.createFromParcel(`in`),
                `in`.readString()!!
            )

            override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(content_type_id)
        out.writeInt(content_id)
        if (account == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Profile writes its fields right after the flag, and the reader hands that same
            // position to Profile.CREATOR.
            account.writeToParcel(out, flags)
        }
        out.writeInt(type)
        out.writeString(code)
        // duration is always written, so the 0f default only applies when the constructor is
        // called directly without it.
        out.writeFloat(duration)
        detail.writeToParcel(out, flags)
        out.writeString(datetime_create)
    }
}
