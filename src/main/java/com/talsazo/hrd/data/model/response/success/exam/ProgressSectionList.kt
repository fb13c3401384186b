/*
 * Parcelable, Gson-mapped entry for one section's progress, as nested in
 * PassScoreStatus.progressSectionList. It carries the section id, name, description, status code
 * and question count, along with the full, pass, user and old scores as strings.
 */
package com.talsazo.hrd.data.model.response.success.exam

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Plain class, not a data class, so equality and hashing are by reference.
 */
@Parcelize
class ProgressSectionList(
    @SerializedName("status")
    val status: Int?,
    @SerializedName("count_question")
    val countQuestion: Int?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("full_score")
    val fullScore: String?,
    @SerializedName("pass_score")
    val passScore: String?,
    @SerializedName("user_score")
    val userScore: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("is_regrade")
    val is_regrade: Boolean?,
    @SerializedName("old_score")
    val old_score: String?
) : Parcelable
