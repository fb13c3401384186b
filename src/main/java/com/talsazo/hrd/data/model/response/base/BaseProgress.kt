/*
 * Carries a learner's progress record between Android components by flattening it into a Parcel
 * and rebuilding it. writeToParcel writes the 28 properties in declaration order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order, so
 * the two lists form one positional contract. Every property is nullable: numbers and flags go
 * through writeValue/readValue, which write a type tag and allow null, and the three strings go
 * through writeString/readString, which also carry null.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

/**
 * A learner's progress on one content: status code and label, percent done and the material,
 * checklist and check-in counts, the time spent (duration, seconds), where playback resumes
 * (duration_resume, seconds), when it was completed and how many required surveys are unsubmitted,
 * when it last changed (datetime_update) and, for a document, the page reached (current_page);
 * for an exam, the submissions used and allowed (count_submit, max_submit);
 * and the attempts used (count_attempt); for a class, the required surveys submitted and the
 * required exams submitted, passed and unsubmitted, and the materials still to do
 * (count_material_todo).
 */
data class BaseProgress(
    val id: Int? = null,
    val content_id: Int? = null,
    val status: Int? = null,
    val status_label: String? = null,
    val percent: Float? = null,
    val count_material: Int? = null,
    val count_material_complete: Int? = null,
    val count_checklist: Int? = null,
    val count_checklist_complete: Int? = null,
    val has_action_log: Boolean? = null,
    val is_override: Boolean? = null,
    val is_expired: Boolean? = null,
    val user_check_in: Int? = null,
    val count_check_in: Int? = null,
    val duration: Float? = null,
    val duration_resume: Int? = null,
    val datetime_complete: String? = null,
    val count_unsubmit_survey_required: Int? = null,
    val datetime_update: String? = null,
    val current_page: Int? = null,
    val count_submit: Int? = null,
    val max_submit: Int? = null,
    val count_attempt: Int? = null,
    val count_submit_survey_required: Int? = null,
    val count_pass_exam_required: Int? = null,
    val count_submit_exam_required: Int? = null,
    val count_unsubmit_exam_required: Int? = null,
    val count_material_todo: Int? = null
) : Parcelable {
    /**
     * Rebuilds an instance from a parcel filled by writeToParcel, and each read must line up with
     * the write at the same position because a Parcel stores no field names. readValue returns the
     * boxed value or null, and the safe cast as? turns a type mismatch into null instead of
     * throwing. A misordered read therefore gives nulls or wrong values without any error: reading
     * percent where an Int is expected, for example, gives null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    /**
     * Writes the 28 properties in the same order the Parcel constructor reads them, so adding,
     * removing or reordering a property means changing both lists at the same place. flags goes
     * unused because no property is itself Parcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(content_id)
        parcel.writeValue(status)
        // status_label uses writeString, so its matching read is readString rather than readValue,
        // and mixing the two would shift every later read.
        parcel.writeString(status_label)
        parcel.writeValue(percent)
        parcel.writeValue(count_material)
        parcel.writeValue(count_material_complete)
        parcel.writeValue(count_checklist)
        parcel.writeValue(count_checklist_complete)
        parcel.writeValue(has_action_log)
        parcel.writeValue(is_override)
        parcel.writeValue(is_expired)
        parcel.writeValue(user_check_in)
        parcel.writeValue(count_check_in)
        // duration is a Float while duration_resume right after it is an Int, and each value can
        // be read back only with the cast that matches the type tag writeValue stored.
        parcel.writeValue(duration)
        parcel.writeValue(duration_resume)
        parcel.writeString(datetime_complete)
        parcel.writeValue(count_unsubmit_survey_required)
        parcel.writeString(datetime_update)
        parcel.writeValue(current_page)
        parcel.writeValue(count_submit)
        parcel.writeValue(max_submit)
        parcel.writeValue(count_attempt)
        parcel.writeValue(count_submit_survey_required)
        parcel.writeValue(count_pass_exam_required)
        parcel.writeValue(count_submit_exam_required)
        parcel.writeValue(count_unsubmit_exam_required)
        parcel.writeValue(count_material_todo)
    }

    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Kotlin exposes it as the static CREATOR field the Android framework
     * looks up to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<BaseProgress> {
        override fun createFromParcel(parcel: Parcel): BaseProgress = BaseProgress(parcel)

        override fun newArray(size: Int): Array<BaseProgress?> = arrayOfNulls(size)
    }
}
