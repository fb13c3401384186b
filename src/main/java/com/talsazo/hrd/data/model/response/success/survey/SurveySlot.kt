/*
 * Makes a survey slot record Parcelable with a hand-written writeToParcel and a CREATOR that
 * rebuilds it. The CREATOR must read fields in exactly the order writeToParcel writes them. Each
 * nullable field is preceded by an int flag, 0 for null and 1 for present. Nested models such as
 * the content type, survey, progress and period write and read their own data at their position in
 * that stream.
 */
package com.talsazo.hrd.data.model.response.success.survey

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress

/**
 * Each constructor parameter is one slot in the parcel stream. Adding, removing or reordering a
 * field needs matching edits in both writeToParcel and createFromParcel, or every later read
 * shifts.
 */
data class SurveySlot(
	val id: Int,
	val section_content_type: BaseContentType?,
	val section_content_id: Int,
	val name: String,
	val is_required: Boolean?,
	val is_display: Boolean,
	val content: Survey,
	val progress: BaseProgress?,
	val content_period_doing: BaseContentPeriod?
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SurveySlot> = object :
				Parcelable.Creator<SurveySlot> {
			override fun createFromParcel(parcel: Parcel): SurveySlot =
				SurveySlot(
					id = parcel.readInt(),
					section_content_type = if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
					section_content_id = parcel.readInt(),
					name = parcel.readString()!!,
					is_required =
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					is_display = parcel.readInt() != 0,
					content = Survey.CREATOR.createFromParcel(parcel),
					progress = if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(parcel),
					content_period_doing = if (parcel.readInt() != 0) BaseContentPeriod.CREATOR.createFromParcel(parcel) else null
				)

			override fun newArray(size: Int): Array<SurveySlot?> = arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) =
			with(dest) {
				writeInt(id)
				if (section_content_type == null) writeInt(0) else {
					writeInt(1)
					section_content_type.writeToParcel(this, flags)
				}
				writeInt(section_content_id)
				writeString(name)
				// A nullable Boolean takes two ints, a flag and then the value. True is written as
				// 1, 1, false as 1, 0, and null as a single 0.
				if (is_required == null) writeInt(0) else {
					writeInt(1)
					writeInt(if (is_required) 1 else 0)
				}
				writeInt(if (is_display) 1 else 0)
				// content is non-null, so it has no flag and Survey.CREATOR reads it back directly
				// at this position.
				content.writeToParcel(this, flags)
				if (progress == null) writeInt(0) else {
					writeInt(1)
					progress.writeToParcel(this, flags)
				}
				if (content_period_doing == null) writeInt(0) else {
					writeInt(1)
					content_period_doing.writeToParcel(this, flags)
				}
			}
}
