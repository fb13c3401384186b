/*
 * Holds a certificate's progress as Gson parses it from the "progress" object. It keeps a numeric
 * status and its display label, which default to 0 and empty text when the keys are absent, and
 * carries both across a Parcel.
 */
package certificatemodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ECertificateProgress(
    @SerializedName("status")
    private val status: Int = 0,

    @SerializedName("status_label")
    val statusLabel: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(status)
        writeString(statusLabel)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ECertificateProgress> {
            // Reads the status int and then the label, the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel) = ECertificateProgress(
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ECertificateProgress>(size)
        }
    }

}
