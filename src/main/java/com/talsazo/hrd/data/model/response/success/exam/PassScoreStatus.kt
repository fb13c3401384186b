/*
 * Parcelable response model for a score status, filled by Gson: each property reads the JSON key
 * named in its SerializedName. Every field is nullable, so a missing key leaves that field null.
 * Per-section results nest as a list of ProgressSectionList entries.
 */
package com.talsazo.hrd.data.model.response.success.exam

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * This is a plain class rather than a data class, so two instances are equal only by reference.
 * Scores are held as strings, so they must be parsed before any numeric comparison.
 */
@Parcelize
class PassScoreStatus(
    @SerializedName("api")
    val api: String?,
    @SerializedName("config_datetime_update")
    val conFigDateTimeUpdate: String?,
    @SerializedName("datetime_update")
    val dateTimeUpdate: String?,
    @SerializedName("progress_section_list")
    val progressSectionList: List<ProgressSectionList>?,
    @SerializedName("dict_datetime_update")
    val dictDateTimeUpdate: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("full_score")
    val fullScore: String?,
    @SerializedName("user_score")
    val userScore: String?,
    @SerializedName("detail")
    val detail: String?,
    @SerializedName("is_regrade")
    val is_regrade: Boolean?,
    @SerializedName("old_score")
    val oldScore: String?,
    @SerializedName("status_overall_score")
    val statusOverallScore: Int?
) : Parcelable
