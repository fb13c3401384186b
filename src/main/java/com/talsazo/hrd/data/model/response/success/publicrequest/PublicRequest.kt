/*
 * Maps a JSON public-request record into immutable data classes that Gson fills by their
 * SerializedName keys and that Parcelize lets travel in a Bundle or Intent. PublicRequest holds
 * the content, requester profile, status, dates and progress, while the nested types describe the
 * content item, its event program, overall progress and each progress step. Nearly every field is
 * nullable, so absent or null keys read as null instead of failing the parse.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcelable
import androidx.annotation.Keep
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson builds Kotlin classes without running the constructor, so the few non-null fields, id and
 * is_learner, come out as 0 and false when their keys are missing instead of throwing. Parcelize
 * generates the parcel writing and CREATOR from the constructor properties, so every type a
 * property refers to, including Profile and BaseContentType, must be one Parcelize can write.
 */
@Parcelize
data class PublicRequest(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String?,
    @SerializedName("content") val content: Content?,
    @SerializedName("account") val account: Profile?,
    @SerializedName("content_type") val content_type: BaseContentType?,
    @SerializedName("location_label") val location_label: String?,
    @SerializedName("status") val status: Int?,
    @SerializedName("status_label") val status_label: String?,
    @SerializedName("progress_step") val progress_step: ProgressStep?,
    @SerializedName("progress") val progress: Progress?,
    @SerializedName("datetime_create") val datetime_create: String?,
    @SerializedName("date_list") val date_list: ArrayList<String>?,
    @SerializedName("price") val price: Double?,
    @SerializedName("is_cancelable") val is_cancelable: Boolean?,
    @SerializedName("is_learner") val is_learner: Boolean,
    @SerializedName("count_survey_required") val count_survey_required: Int?,
    @SerializedName("type_rule") val type_rule: Int?,
    // The package-level RequestForm, not the nested one declared below
    @SerializedName("request_form") val request_form: com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm?,
    @SerializedName("last_status") val last_status: Int?,

    ) : Parcelable {

    /**
     * Carries its own content_type, separate from PublicRequest.content_type, and optionally an
     * EventProgram, both parsed independently of the outer fields.
     */
    @Parcelize
    data class Content(
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("name_content") val name_content: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("code") val code: String?,
        @SerializedName("source") val source: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("content_type") val content_type: BaseContentType?,
        @SerializedName("event_program") val event_program: EventProgram?,
    ) : Parcelable

    @Parcelize
    @Keep
    data class EventProgram(
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("code") val code: String?,
        @SerializedName("img") val img: String?,
        @SerializedName("content_type") val content_type: BaseContentType?,
    ) : Parcelable

    /**
     * Holds step counts and a percent value as sent. The same ProgressStep type is used both in
     * progress_step_list here and as PublicRequest.progress_step, so a change to ProgressStep
     * affects both.
     */
    @Parcelize
    @Keep
    data class Progress(
        @SerializedName("id") val id: Int?,
        @SerializedName("content_request") val content_request: Int?,
        @SerializedName("count_step_complete") val count_step_complete: Int?,
        @SerializedName("count_step_reject") val count_step_reject: Int?,
        @SerializedName("count_step_expire") val count_step_expire: Int?,
        @SerializedName("count_step") val count_step: Int?,
        @SerializedName("percent") val percent: Float?,
        @SerializedName("progress_step_list") val progress_step_list: ArrayList<ProgressStep>?,
    ) : Parcelable

    /**
     * Approval details sit in account_approve, count_approver and is_approvable. Every field is
     * nullable, so a partial step object still parses.
     */
    @Parcelize
    @Keep
    data class ProgressStep(
        @SerializedName("id") val id: Int?,
        @SerializedName("step") val step: Int?,
        @SerializedName("status") val status: Int?,
        @SerializedName("status_label") val status_label: String?,
        @SerializedName("datetime_start") val datetime_start: String?,
        @SerializedName("datetime_end") val datetime_end: String?,
        @SerializedName("datetime_complete") val datetime_complete: String?,
        @SerializedName("account_approve") val account_approve: Profile?,
        @SerializedName("count_approver") val count_approver: Int?,
        @SerializedName("is_approvable") val is_approvable: Boolean?,
        @SerializedName("message") val message: String?,
        @SerializedName("is_auto") val is_auto: Boolean?,
    ) : Parcelable

    /**
     * Unlike the other nested types, both fields are non-null Int, so a missing key yields 0
     * rather than null.
     */
    @Parcelize
    @Keep
    data class RequestForm(
        @SerializedName("id") val id: Int,
        @SerializedName("section_id") val section_id: Int,
    ) : Parcelable
}
