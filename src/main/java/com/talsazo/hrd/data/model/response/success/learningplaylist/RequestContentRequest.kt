/*
 * Carries a content id, content type and request type as three ints, which Gson fills from
 * snake_case keys and which are parcelled in declaration order.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RequestContentRequest(
    @SerializedName("content_id") val contentId: Int,
    @SerializedName("content_type") val contentType: Int,
    @SerializedName("request_type") val requestType: Int
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(contentId)
        out.writeInt(contentType)
        out.writeInt(requestType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestContentRequest> {
            override fun createFromParcel(parcel: Parcel): RequestContentRequest {
                // Arguments are evaluated left to right, so the three reads fill contentId,
                // contentType and requestType in the order they were written; because all three
                // are plain ints, swapping the order on one side would not fail but would silently
                // exchange values.
                return RequestContentRequest(parcel.readInt(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<RequestContentRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
