/*
 * Holds one page of the certificate list as Gson parses it: the results plus paging and count
 * fields, each zero or empty when the key is absent. The Parcel form writes the result count, then
 * each result inline, then the scalar fields, and CREATOR reads them back in that exact order.
 */
package certificatemodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ECertificateResponse(
    @SerializedName("results")
    val results: List<ECertificateResult> = emptyList(),

    @SerializedName("next")
    val next: Int? = 0,

    @SerializedName("total")
    private val total: Int = 0,

    @SerializedName("e_certification")
    val eCertification: Int = 0,

    @SerializedName("upload_e_certification")
    val uploadECertification: Int = 0,

    @SerializedName("count")
    val count: Int = 0

) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Results are written inline, not as a typed list, so the reader needs this count first;
        // an empty list writes just 0.
        out.writeInt(results.size)
        for (result in results) {
            result.writeToParcel(out, flags)
        }
        with(out) {
            // presence flag, followed by the value only when it is set
            if (next == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(next)
            }
            writeInt(total)
            writeInt(eCertification)
            writeInt(uploadECertification)
            writeInt(count)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ECertificateResponse> {
            override fun createFromParcel(parcel: Parcel): ECertificateResponse {
                val resultsSize = parcel.readInt()
                val results = ArrayList<ECertificateResult>(resultsSize)
                for (index in 0 until resultsSize) {
                    results += ECertificateResult.CREATOR.createFromParcel(parcel)
                }

                // Kotlin evaluates named arguments in the order written, so these reads must keep
                // the write order: flag and next, total, eCertification, uploadECertification,
                // count.
                return ECertificateResponse(
                    results = results,
                    next = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    total = parcel.readInt(),
                    eCertification = parcel.readInt(),
                    uploadECertification = parcel.readInt(),
                    count = parcel.readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ECertificateResponse>(size)
        }
    }

}
