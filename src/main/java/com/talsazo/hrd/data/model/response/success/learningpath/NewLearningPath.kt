/*
 * Holds one learning path as an immutable value object, grouping its text, category, provider,
 * enrollment rules, sections, counters, review and progress data. Being a Parcelable data class,
 * it can be written to and restored from a Parcel, and gets value-based equals, hashCode, copy and
 * toString from its constructor properties.
 */
package com.talsazo.hrd.data.model.response.success.learningpath

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentLevel
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel write and read code from the primary constructor, so every
 * property type, including Category, Material and Onboard.Content, must be one Parcelize supports,
 * such as a Parcelable. Most properties are nullable; capacity defaults to 0 and is_messenger to
 * false when omitted, while id and content_count_list cannot be null.
 */
@Parcelize
data class NewLearningPath(

    val id: Int,

    val code: String?,

    val name: String?,

    val overview: String?,

    val desc: String?,

    val condition: String?,

    val contact: String?,

    val image: String?,

    val category: Category?,

    val provider: ContentProvider?,

    val content_period_enroll: BaseContentPeriod?,

    val type_access: Int?,

    val type_enroll: Int?,

    val capacity: Int = 0,

    val is_display: Boolean?,

    val duration: String?,

    val duration_expire: Int?,

    val transaction: Transaction?,

    val section_list: ArrayList<Material>?,

    val is_dependency: Boolean?,

    val is_access_content: Boolean?,

    val is_allow_cancel: Boolean?,

    val is_review: Boolean?,

    val is_review_submit: Boolean?,

    val review: ReviewScore?,

    val material_count_list: List<MaterialCount>?,

    val count_view: Int?,

    val count_survey: Int?,

    val count_section: Int?,

    val count_item: Int?,

    val count_transaction: Int?,

    val is_certificate: Boolean?,

    val progress: BaseProgress?,

    val label: String?,

    val content_type: BaseContentType?,

    val datetime_create: String?,

    val content_count_list: ArrayList<Onboard.Content>,

    val is_messenger: Boolean = false,

    val enroll_condition: BaseEnrollCondition?,

    val content_level: BaseContentLevel?
) : Parcelable
