/*
 * Describes a download period: start and end strings, a duration, an active flag and an expiry
 * type with its label. Gson fills it from the annotated keys, and it is parcelled by hand in a
 * fixed field order.
 */
package certificatemodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentPeriodDownload(
    @SerializedName("datetime_end") val datetimeEnd: String = "",
    @SerializedName("datetime_start") val datetimeStart: String = "",
    @SerializedName("duration") val duration: String = "",
    @SerializedName("id") val id: Int = 0,
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("type_expire") val typeExpire: Int = 0,
    @SerializedName("type_expire_label") val typeExpireLabel: String = ""
) : Parcelable {

    /**
     * Field order here is the contract for createFromParcel, which reads purely by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(datetimeEnd)
        parcel.writeString(datetimeStart)
        parcel.writeString(duration)
        parcel.writeInt(id)
        // The flag is stored as an int, 1 for true and 0 for false; on reading, any nonzero value
        // becomes true.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeInt(typeExpire)
        parcel.writeString(typeExpireLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentPeriodDownload> {
        /**
         * readString()!! throws if a null string sits at that position; values written by
         * writeToParcel are never null.
         */
        override fun createFromParcel(parcel: Parcel): ContentPeriodDownload {
            return ContentPeriodDownload(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ContentPeriodDownload?> {
            return arrayOfNulls(size)
        }
    }
}
