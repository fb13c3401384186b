/*
 * Parcelable Gson model that pairs a subscription entry's numeric id with its name.
 */
package app.model.consent

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscribeResponse(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String) : Parcelable
