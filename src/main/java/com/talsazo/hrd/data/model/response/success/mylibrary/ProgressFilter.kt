/*
 * Holds twelve integer counts, one for each progress state, and copies them to and from an Android
 * Parcel. writeToParcel writes the ints in declaration order, and Creator.createFromParcel reads
 * them back in that same order. Adding, removing or reordering a field therefore means editing
 * both lists in the same way.
 */
package com.talsazo.hrd.data.model.response.success.mylibrary

import android.os.Parcel
import android.os.Parcelable

data class ProgressFilter(
	val not_start: Int,
	val waiting_approve: Int,
	val waiting_list: Int,
	val waiting_form: Int,
	val in_progress: Int,
	val verifying: Int,
	val content_canceled: Int,
	val rejected: Int,
	val completed: Int,
	val failed: Int,
	val expired: Int,
	val content_request_expired: Int,
): Parcelable {
	override fun writeToParcel(out: Parcel, flags: Int) {
		// Every field is a non-null Int, so each is written as one plain int with no presence
		// flag, unlike the nullable floats in ContentDuration.
		out.writeInt(not_start)
		out.writeInt(waiting_approve)
		out.writeInt(waiting_list)
		out.writeInt(waiting_form)
		out.writeInt(in_progress)
		out.writeInt(verifying)
		out.writeInt(content_canceled)
		out.writeInt(rejected)
		out.writeInt(completed)
		out.writeInt(failed)
		out.writeInt(expired)
		out.writeInt(content_request_expired)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<ProgressFilter> {

		override fun createFromParcel(parcel: Parcel): ProgressFilter {
			// Reads are positional: the first int becomes not_start and the twelfth becomes
			// content_request_expired, with the named arguments evaluated left to right.
			return ProgressFilter(
				not_start = parcel.readInt(),
				waiting_approve = parcel.readInt(),
				waiting_list = parcel.readInt(),
				waiting_form = parcel.readInt(),
				in_progress = parcel.readInt(),
				verifying = parcel.readInt(),
				content_canceled = parcel.readInt(),
				rejected = parcel.readInt(),
				completed = parcel.readInt(),
				failed = parcel.readInt(),
				expired = parcel.readInt(),
				content_request_expired = parcel.readInt(),
			)
		}

		/**
		 * Returns a null-filled array of the requested size, which Parcel fills when reading typed
		 * arrays of this class.
		 */
		override fun newArray(size: Int): Array<ProgressFilter?> {
			return arrayOfNulls(size)
		}
	}
	companion object {
		@JvmField val CREATOR: Parcelable.Creator<ProgressFilter> = Creator()
	}
}
