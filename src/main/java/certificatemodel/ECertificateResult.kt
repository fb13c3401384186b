/*
 * Holds one certificate entry of the list response, mapped by Gson from snake_case keys with empty
 * or zero defaults, and flattened into a Parcel field by field. The nested period, content and
 * progress objects are written by their own writeToParcel and read back by their CREATORs at the
 * same position. The writer and the reader must therefore list all seventeen values in one order.
 */
package certificatemodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ECertificateResult(
    @SerializedName("certificate_type")
    private val certificateType: Int = 0,

    @SerializedName("certificate_code")
    val certificateCode: String = "",

    @SerializedName("code")
    private val code: String = "",

    @SerializedName("desc")
    val desc: String = "",

    @SerializedName("content_period_download")
    val contentPeriodDownload: ContentPeriodDownload =
        ContentPeriodDownload(),


    @SerializedName("content_type")
    val contentType: ContentInfo = ContentInfo(),

    @SerializedName("content")
    val content: ContentInfo = ContentInfo(),

    @SerializedName("datetime_create")
    val datetimeCreate: String = "",

    @SerializedName("datetime_update")
    val datetimeUpdate: String = "",

    @SerializedName("id")
    private val id: Int = 0,

    @SerializedName("image_url")
    private val imageUrl: String = "",

    @SerializedName("is_external_upload")
    private val isExternalUpload: Boolean = false,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("content_name")
    val contentName: String = "",

    @SerializedName("progress")
    val progress: ECertificateProgress =
        ECertificateProgress(),

    @SerializedName("certificate_url")
    val certificateUrl: String = "",

    @SerializedName("external_upload_type")
    val externalUploadType: Int = 0


) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(certificateType)
        writeString(certificateCode)
        writeString(code)
        writeString(desc)
        contentPeriodDownload.writeToParcel(out, flags)
        // contentType and content are both ContentInfo, so swapping their places here or in
        // CREATOR would swap the two values without any error.
        contentType.writeToParcel(out, flags)
        content.writeToParcel(out, flags)
        writeString(datetimeCreate)
        writeString(datetimeUpdate)
        writeInt(id)
        writeString(imageUrl)
        // The boolean goes into the Parcel as an int, 1 for true and 0 for false; the reader maps
        // any non-zero back to true.
        writeInt(if (isExternalUpload) 1 else 0)
        writeString(name)
        writeString(contentName)
        progress.writeToParcel(out, flags)
        writeString(certificateUrl)
        writeInt(externalUploadType)
        // Ends the with block on Unit, so this override returns Unit.
        Unit
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ECertificateResult> {
            // The arguments are positional and follow constructor order, which matches the write
            // order above. The private fields travel too, though nothing outside this class reads
            // them.
            override fun createFromParcel(parcel: Parcel) = ECertificateResult(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ContentPeriodDownload.CREATOR.createFromParcel(parcel),
                ContentInfo.CREATOR.createFromParcel(parcel),
                ContentInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                ECertificateProgress.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt()
            )

            override fun newArray(size: Int) =
                arrayOfNulls<ECertificateResult>(size)
        }
    }

}
