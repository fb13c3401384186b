/*
 * Parcelable Gson model of a published consent topic with its body text and an optional list of
 * subscription entries, which may be null.
 */
package app.model.consent

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PdpaResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("topic") val topic: String,
    @SerializedName("is_publish") val isPublish: Boolean,
    @SerializedName("created_by") val createdBy: String,
    @SerializedName("body") val body: String,
    @SerializedName("subscribe_list") val subscribeList: ArrayList<SubscribeResponse>?
) : Parcelable
