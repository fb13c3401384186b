/*
 * Holds five integer counts and writes them to an Android Parcel in declaration order; Creator
 * reads them back in that same order.
 */
package com.talsazo.hrd.data.model.response.success.mylibrary

import android.os.Parcel
import android.os.Parcelable

data class ProgressGroup(
	val total: Int,
	val to_do: Int,
	val doing: Int,
	val done: Int,
	val suggestion: Int = 0,
): Parcelable {
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(total)
		out.writeInt(to_do)
		out.writeInt(doing)
		out.writeInt(done)
		out.writeInt(suggestion)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<ProgressGroup> {

		override fun createFromParcel(parcel: Parcel): ProgressGroup {
			return ProgressGroup(
				total = parcel.readInt(),
				to_do = parcel.readInt(),
				doing = parcel.readInt(),
				done = parcel.readInt(),
				suggestion = parcel.readInt(),
			)
		}

		override fun newArray(size: Int): Array<ProgressGroup?> {
			return arrayOfNulls(size)
		}
	}
	companion object {
		@JvmField val CREATOR: Parcelable.Creator<ProgressGroup> = Creator()
	}
}
