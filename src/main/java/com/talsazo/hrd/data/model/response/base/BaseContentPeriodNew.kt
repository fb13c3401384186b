/*
 * Holds a period record that Gson fills from the JSON keys named in each SerializedName, and lets
 * Android pass it between components inside a Parcel. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR.createFromParcel, reads them back in
 * that same order, so the two must always be changed together. Each nullable Int or Boolean field
 * is preceded by an int flag: 0 means null, and 1 means a value follows.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BaseContentPeriodNew(
    @SerializedName("id") val id: Int,
    @SerializedName("datetime_start") val datetimeStart: String?,
    @SerializedName("datetime_end") val datetimeEnd: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("datetime_active") val datetimeActive: String?,
    @SerializedName("type_expire") val typeExpire: Int?,
    @SerializedName("type_expire_label") val typeExpireLabel: String?,
    @SerializedName("duration") val duration: String?,
    @SerializedName("is_active") val isActive: Boolean?
) : Parcelable {
    /**
     * A read out of step with writeToParcel shifts every later field. For example, isActive false
     * is written as 1 then 0, and read back as not null, with 0 != 0 giving false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(datetimeStart)
        parcel.writeString(datetimeEnd)
        parcel.writeString(code)
        parcel.writeString(datetimeActive)
        // Parcel.writeInt has no null form, so the flag alone records null and no value slot is
        // written.
        if (typeExpire == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(typeExpire)
        }
        parcel.writeString(typeExpireLabel)
        parcel.writeString(duration)
        if (isActive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an int, 1 for true and 0 for false.
            parcel.writeInt(if (isActive) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseContentPeriodNew> {
            override fun createFromParcel(parcel: Parcel): BaseContentPeriodNew {
                return BaseContentPeriodNew(parcel)
            }

            override fun newArray(size: Int): Array<BaseContentPeriodNew?> {
                return arrayOfNulls(size)
            }
        }
    }
}
