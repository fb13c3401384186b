/*
 * Request body for a public learning submission: Gson sends instructor, learning_status and note
 * under these keys, and Parcelize lets it travel in a Bundle.
 */
package com.talsazo.storage.model.request

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PublicLearningSubmitRequest(
    @SerializedName("instructor")
    val instructor: String,
    @SerializedName("learning_status")
    val learningStatus: Int,
    @SerializedName("note")
    val note: String
) : Parcelable
