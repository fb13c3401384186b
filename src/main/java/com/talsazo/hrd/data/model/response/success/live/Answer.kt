/*
 * Parcelable answer record linking an optional Profile to question and choice ids. writeToParcel
 * and createFromParcel must visit fields in the same order: id, a 0/1 marker with the Profile's
 * fields inlined after it, then value, question_id, choice_id and datetime_create.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.account.Profile

data class Answer(
        val id: String,
        val account: Profile?,
        val value: String?,
        val question_id: String?,
        val choice_id: String?,
        val datetime_create: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // presence flag followed by the profile's own fields
        if (account == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Profile writes its fields straight into this parcel with no type tag, so the reader
            // has to call Profile.CREATOR at exactly this position.
            account.writeToParcel(parcel, flags)
        }
        parcel.writeString(value)
        parcel.writeString(question_id)
        parcel.writeString(choice_id)
        parcel.writeString(datetime_create)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            // readString()!! throws if the id slot held null, and the marker int decides whether
            // Profile.CREATOR consumes the bytes that follow.
            return Answer(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
