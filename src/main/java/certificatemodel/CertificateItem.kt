/*
 * Holds one certificate record that Gson fills from the JSON keys named in the annotations, and
 * that can be passed through a Parcel. Every property has a default: an empty string, zero or an
 * empty ContentInfo. Parcelling is written by hand: writeToParcel and CREATOR.createFromParcel
 * walk the same fixed field order. The two nested ContentInfo values are written and read inline
 * through their own methods rather than as separate parcelables.
 */
package certificatemodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CertificateItem(
    @SerializedName("name") val name : String = "",
    @SerializedName("code") val code : String = "",
    @SerializedName("detail") val detail : String = "",
    @SerializedName("id") val id : String = "",
    @SerializedName("progressStatus") val progressStatus : String = "",
    @SerializedName("expiryDate")val expiryDate : String = "",
    @SerializedName("issueDate") val issueDate : String = "",
    @SerializedName("updateDate") val updateDate : String = "",
    @SerializedName("content_type") val contentType : ContentInfo = ContentInfo(),
    @SerializedName("content") val content : ContentInfo = ContentInfo(),
    @SerializedName("certificate_url") val certificateUrl : String = "",
    @SerializedName("content_name") val contentName : String = "",
    @SerializedName("external_upload_type") val externalUploadType: Int = 0
) : Parcelable {

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back by position, so
     * adding, removing or reordering a property means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(detail)
        parcel.writeString(id)
        parcel.writeString(progressStatus)
        parcel.writeString(expiryDate)
        parcel.writeString(issueDate)
        parcel.writeString(updateDate)
        // ContentInfo writes its three fields straight into this parcel with no marker, so the
        // reader must call ContentInfo.CREATOR.createFromParcel at exactly the same point.
        contentType.writeToParcel(parcel, flags)
        content.writeToParcel(parcel, flags)
        parcel.writeString(certificateUrl)
        parcel.writeString(contentName)
        parcel.writeInt(externalUploadType)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<CertificateItem> {
        override fun createFromParcel(parcel: Parcel): CertificateItem {
            // Each readString()!! throws if the parcel holds a null string there; writeToParcel
            // only writes non-null properties, so a round trip through this class keeps that rule.
            return CertificateItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ContentInfo.CREATOR.createFromParcel(parcel),
                ContentInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CertificateItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Removes every hyphen, so "AB-12-3" becomes "AB123"; a code with no hyphen comes back
     * unchanged.
     */
    fun getNormalizedCode() = code.replace("-", "")

}
