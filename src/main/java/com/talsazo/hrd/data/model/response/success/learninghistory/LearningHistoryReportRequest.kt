/*
 * Holds a report query: a required start and end date and an optional numeric status filter.
 * SerializedName maps the properties to snake_case keys for Gson, and Parcelable lets the same
 * object be handed between Android components.
 */
package com.talsazo.hrd.data.model.response.success.learninghistory

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LearningHistoryReportRequest(
    @SerializedName("date_start")
    val dateStart: String,
    @SerializedName("date_end")
    val dateEnd: String,
    @SerializedName("status")
    val status: Int? = null
) : Parcelable {
    /**
     * The !! throws NullPointerException if a date string comes back null. writeToParcel only
     * writes non-null dates, because both properties are non-nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(dateStart)
            writeString(dateEnd)
            // Status 2 is written as 1, 2 and a missing status as a single 0, which is what the
            // constructor's flag check expects.
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(status)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LearningHistoryReportRequest> {
        override fun createFromParcel(parcel: Parcel): LearningHistoryReportRequest {
            return LearningHistoryReportRequest(parcel)
        }

        override fun newArray(size: Int): Array<LearningHistoryReportRequest?> {
            return arrayOfNulls(size)
        }
    }
}
