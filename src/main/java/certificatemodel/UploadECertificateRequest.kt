/*
 * Holds the body of a certificate upload, sent as JSON by Gson: name, content name, description,
 * upload type and data. All of these are private, so only serialization, the Parcel methods and
 * the data-class members read them, and the upload type is 1 unless given.
 */
package certificatemodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UploadECertificateRequest(
    @SerializedName("name")
        private val name: String = "",

    @SerializedName("content_name")
        private val contentName: String = "",

    @SerializedName("desc")
        private val desc: String = "",

    @SerializedName("external_upload_type")
        private val externalUploadType: Int = 1,

    @SerializedName("data")
        private val data: String = ""

) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(name)
        writeString(contentName)
        writeString(desc)
        writeInt(externalUploadType)
        writeString(data)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadECertificateRequest> {
            // Reads in write order: three strings, the type int, then data.
            override fun createFromParcel(parcel: Parcel) = UploadECertificateRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<UploadECertificateRequest>(size)
        }
    }

}
