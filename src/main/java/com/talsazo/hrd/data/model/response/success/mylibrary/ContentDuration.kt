/*
 * Carries three optional float durations and converts them to and from an Android Parcel.
 * Creator.createFromParcel reads the fields in the same order that writeToParcel writes them, so
 * any change to one method must be mirrored in the other.
 */
package com.talsazo.hrd.data.model.response.success.mylibrary

import android.os.Parcel
import android.os.Parcelable

data class ContentDuration(
	val duration: Float?,
	val duration_content: Float?,
	val duration_content_total: Float?,
): Parcelable {
	override fun writeToParcel(out: Parcel, flags: Int) {
		// Each nullable field is written as an int presence flag, 0 for null and 1 for present,
		// followed by the float only when present: null writes just 0, while 2.5f writes 1 and
		// then 2.5f.
		if (duration == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeFloat(duration)
		}
		if (duration_content == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeFloat(duration_content)
		}
		if (duration_content_total == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeFloat(duration_content_total)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<ContentDuration> {

		override fun createFromParcel(parcel: Parcel): ContentDuration {
			// Each argument reads its flag and reads the float only when the flag is nonzero;
			// Kotlin evaluates named arguments in the order written, which matches the write
			// order.
			return ContentDuration(
				duration = if (parcel.readInt() == 0) null else parcel.readFloat(),
				duration_content = if (parcel.readInt() == 0) null else parcel.readFloat(),
				duration_content_total = if (parcel.readInt() == 0) null else parcel.readFloat(),
			)
		}

		override fun newArray(size: Int): Array<ContentDuration?> {
			return arrayOfNulls(size)
		}
	}
	companion object {
		@JvmField val CREATOR: Parcelable.Creator<ContentDuration> = Creator()
	}
}
