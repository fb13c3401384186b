/*
 * Holds the answer to a certificate upload as Gson parses it, with empty or zero defaults for
 * missing keys. Every field is private, so only writeToParcel and the generated data-class members
 * read them, and each one survives a Parcel round trip.
 */
package certificatemodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UploadECertificateResponse(
    @SerializedName("content_name")
        private val contentName: String = "",

    @SerializedName("data")
        private val data: String = "",

    @SerializedName("desc")
        private val desc: String = "",

    @SerializedName("external_upload_type")
        private val externalUploadType: Int = 0,

    @SerializedName("external_upload_type_label")
        private val externalUploadTypeLabel: String = "",

    @SerializedName("id")
        private val id: Int = 0,

    @SerializedName("name")
        private val name: String = ""
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The order is content name, data and desc, then the type int, its label, the id int and last
     * the name; CREATOR must read the same sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(contentName)
        writeString(data)
        writeString(desc)
        writeInt(externalUploadType)
        writeString(externalUploadTypeLabel)
        writeInt(id)
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadECertificateResponse> {
            override fun createFromParcel(parcel: Parcel) = UploadECertificateResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<UploadECertificateResponse>(size)
        }
    }

}
