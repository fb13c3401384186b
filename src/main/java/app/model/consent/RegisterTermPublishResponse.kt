/*
 * Parcelable Gson model holding three flags that tell whether the privacy, term and data-consent
 * documents are published.
 */
package app.model.consent

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegisterTermPublishResponse(
    @SerializedName("is_publish_privacy") val isPublishPrivacy: Boolean,
    @SerializedName("is_publish_term") val isPublishTerm: Boolean,
    @SerializedName("is_publish_data_consent") val isPublishDataConsent: Boolean
) : Parcelable
