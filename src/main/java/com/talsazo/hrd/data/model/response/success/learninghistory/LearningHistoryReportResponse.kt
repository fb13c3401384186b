/*
 * Holds one learning history report row that Gson fills from the JSON keys given in
 * SerializedName, and lets it travel between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor walk the five fields in the same order, so adding or moving a field means
 * changing both. CREATOR is how the framework reaches that constructor.
 */
package com.talsazo.hrd.data.model.response.success.learninghistory

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LearningHistoryReportResponse(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("status_label")
    val statusLabel: String? = "",
    @SerializedName("count_row")
    val countRow: Int? = null,
    @SerializedName("count_row_complete")
    val countRowComplete: Int? = null
): Parcelable {
    /**
     * Each nullable Int arrives as a flag, then its value only when the flag is non-zero. A flag
     * of 0 yields null after one int, while 1 followed by 7 yields 7 after two.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(id == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(id) }
        if(status == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(status) }
        parcel.writeString(statusLabel)
        if(countRow == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(countRow) }
        if(countRowComplete == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(countRowComplete) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LearningHistoryReportResponse> {
        override fun createFromParcel(parcel: Parcel): LearningHistoryReportResponse {
            return LearningHistoryReportResponse(parcel)
        }

        override fun newArray(size: Int): Array<LearningHistoryReportResponse?> {
            return arrayOfNulls(size)
        }
    }
}
