/*
 * Models one transaction with its method, status, schedule, progress counts and attached form, and
 * is made Parcelable by Parcelize so it can travel in a Bundle or Intent.
 */
package com.talsazo.hrd.data.model.response.success.transaction

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseProgressSnap
import com.talsazo.hrd.data.model.response.success.form.FormList
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class Transaction(
    val id: Int = 0,
    val method: Int? = 0,
    val method_label: String? = "",
    val status_label: String? = "",
    val status: Int? = 0,
    val code: String? = "",
    val content_type: BaseContentType?,
    val datetime_start: String? = "",
    val datetime_end: String? = "",
    val content: @RawValue Any?,
    val progress: BaseProgress?,
    val count_material: Int?,
    val count_material_complete: Int?,
    val type_learning_path: Int? = 0,
    val is_allow_start: Boolean = true,
    val form: FormList.Content.Form?,
    val progress_snap: BaseProgressSnap?,
    val content_request: Int?,
    val identification_is_verify: Boolean = true
) : Parcelable
