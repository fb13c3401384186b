/*
 * Carries one integer that Gson maps to the JSON key type_expire, exposed as typePublish. It is
 * parcelled as a single int with no presence flag, since the field cannot be null.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentPeriodPublish(
    @SerializedName("type_expire")
    val typePublish: Int
):Parcelable  {
    /**
     * Reads back the one int that writeToParcel writes. Adding a field means changing both methods
     * in the same order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(typePublish)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentPeriodPublish> {
        override fun createFromParcel(parcel: Parcel): ContentPeriodPublish {
            return ContentPeriodPublish(parcel)
        }

        override fun newArray(size: Int): Array<ContentPeriodPublish?> {
            return arrayOfNulls(size)
        }
    }
}
