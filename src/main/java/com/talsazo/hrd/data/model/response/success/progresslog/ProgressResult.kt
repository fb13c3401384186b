/*
 * Describes one progress entry: an action type, status and percent before and after the change,
 * the affected content, and a creation timestamp kept as text.
 */
package com.talsazo.hrd.data.model.response.success.progresslog

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable, and only type has a default of null, so callers may omit type when
 * constructing an entry.
 */
@Parcelize
data class ProgressResult(
    val no: Int?,
    val action_type: Int?,
    val action_type_label: String?,
    val status_old: Int?,
    val status_old_label: String?,
    val status_new: Int?,
    val status_new_label: String?,
    val content_type: BaseContentType?,
    val content_name: String?,
    val percent_old: Int?,
    val percent_new: Int?,
    val datetime_create: String?,
    val type: Int? = null
) : Parcelable
