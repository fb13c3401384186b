/*
 * Models a provider's learning totals, mapped from JSON keys by Gson's SerializedName, and
 * flattens them into an Android Parcel. writeToParcel and createFromParcel must walk the fields in
 * the same order. The nullable provider and Int counts get a leading 1/0 flag, the strings rely on
 * Parcel's own null handling, and the two Number fields go through Java serialization.
 */
package com.talsazo.hrd.data.model.response.success.contentprovidersummary

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContentProviderSummary(
    @SerializedName("id")
    val id: Int,
    @SerializedName("provider")
        val provider: ProviderDetail?,
    @SerializedName("total_added")
        val totalAdded: Int? = 0,
    @SerializedName("total_completed")
        val totalCompleted: Int? = 0,
    @SerializedName("total_time_spending")
        val totalTimeSpending: String? = "",
    @SerializedName("total_learning_hours")
        val totalLearningHours: String? = "",
    @SerializedName("total_time_spending_second")
        val totalTimeSpendingSecond: Number? = null,
    @SerializedName("total_learning_hours_second")
        val totalLearningHoursSecond: Number? = null

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentProviderSummary> = Creator()
    }

    class Creator : Parcelable.Creator<ContentProviderSummary> {
        override fun createFromParcel(parcel: Parcel): ContentProviderSummary {
            // Nullable values are preceded by a presence flag (0 = null)
            return ContentProviderSummary(
                parcel.readInt(),
                if (parcel.readInt() == 0) null else ProviderDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?
            )
        }

        override fun newArray(size: Int): Array<ContentProviderSummary?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        // Provider is written inline through its own writeToParcel rather than writeParcelable, so
        // no class name precedes its fields.
        if (provider == null) {
            writeInt(0)
        } else {
            writeInt(1)
            provider.writeToParcel(this, flags)
        }

        // For example, totalAdded = 5 writes 1 then 5, while null writes only 0; the reader sees
        // the 0 and reads no value.
        if (totalAdded == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(totalAdded)
        }

        if (totalCompleted == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(totalCompleted)
        }

        writeString(totalTimeSpending)
        writeString(totalLearningHours)
        // The cast lets the Number reach writeSerializable; java.lang.Number implements
        // Serializable, so the boxed value is stored with its runtime type.
        writeSerializable(totalTimeSpendingSecond as Serializable?)
        writeSerializable(totalLearningHoursSecond as Serializable?)
    }
}
