/*
 * Parcelable data models for a checklist item, the user's progress on it, and a submission
 * carrying a note and attachments.
 */
package com.talsazo.hrd.data.model.response.success.activity

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.model.response.base.BaseStatus
import com.talsazo.hrd.data.model.response.success.classes.Room
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.material.Slot
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so Room, Instructor, Slot
 * and BaseAttachment must each be parcelable. The scores are strings that default to empty, and
 * the nullable fields without defaults must always be passed, even as null.
 */
@Parcelize
data class CheckList(
    val id: Int,
    val desc: String?,
    val name: String,
    val full_score: String = "",
    val pass_score: String = "",
    val is_check_by_check_in: Boolean = false,
    val is_check_by_verifying_by_admin: Boolean = false,
    val is_attach_file: Boolean = false,
    val location: String?,
    val room: Room?,
    val is_required: Boolean = false,
    val number: Int = 0,
    val inspector_list: ArrayList<Instructor>? = null,
    val type_progress: Int = 0,
    val progress: Progress?,
    val material_list: List<Slot>?,
    val upload_list: ArrayList<BaseAttachment>?
) : Parcelable {
    /**
     * Unlike the parent, the scores here may be null. status_label has no default, and
     * count_submit starts at 1.
     */
    @Parcelize
    data class Progress(
        val id: Int?,
        val full_score: String?,
        val pass_score: String?,
        val user_score: String?,
        val checkin: BaseStatus?,
        val verified_by_admin: BaseStatus?,
        val attach_file: BaseStatus?,
        val note: String?,
        val status: Int = 0,
        val status_label: String,
        val count_submit: Int = 1
    ) : Parcelable

    /**
     * Only upload_list lacks a default, so a call such as Submit(upload_list = null) is valid.
     */
    @Parcelize
    data class Submit(
        val id: Int = 0,
        val note: String = "",
        val upload_list: ArrayList<BaseAttachment>?
    ) : Parcelable
}
