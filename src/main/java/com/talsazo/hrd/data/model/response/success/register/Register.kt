/*
 * Carries an optional list of BaseQuestion items and moves it through an Android Parcel.
 * writeToParcel and the Parcel constructor mirror each other field for field, and each question is
 * handled by BaseQuestion's own writer and CREATOR, so both sides must change together.
 */
package com.talsazo.hrd.data.model.response.success.register

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseQuestion

data class Register(val field_list: List<BaseQuestion>?) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<BaseQuestion>(size)
            for (i in 0 until size) {
                list.add(BaseQuestion.CREATOR.createFromParcel(parcel))
            }
            list
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then size, then each question
        if (field_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(field_list.size)
            for (question in field_list) {
                question.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Register> {
        override fun createFromParcel(parcel: Parcel): Register {
            return Register(parcel)
        }

        override fun newArray(size: Int): Array<Register?> {
            return arrayOfNulls(size)
        }
    }
}
