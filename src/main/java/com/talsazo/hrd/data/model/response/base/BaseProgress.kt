package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

/**
 * A learner's progress on one content: status code and label, percent done and the material and
 * checklist counts.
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
    val is_expired: Boolean? = null
) : Parcelable {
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
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(content_id)
        parcel.writeValue(status)
        parcel.writeString(status_label)
        parcel.writeValue(percent)
        parcel.writeValue(count_material)
        parcel.writeValue(count_material_complete)
        parcel.writeValue(count_checklist)
        parcel.writeValue(count_checklist_complete)
        parcel.writeValue(has_action_log)
        parcel.writeValue(is_override)
        parcel.writeValue(is_expired)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseProgress> {
        override fun createFromParcel(parcel: Parcel): BaseProgress = BaseProgress(parcel)

        override fun newArray(size: Int): Array<BaseProgress?> = arrayOfNulls(size)
    }
}
