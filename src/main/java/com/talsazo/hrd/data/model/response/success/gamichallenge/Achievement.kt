/*
 * Holds one achievement record whose fields Gson fills from the named JSON keys, and flattens it
 * into an Android Parcel. writeToParcel and Creator.createFromParcel must visit the fields in the
 * same order. Each nullable number or flag is preceded by a 0/1 presence marker, while strings go
 * straight through writeString. Challenge embeds these records by calling both methods directly.
 */
package com.talsazo.hrd.data.model.response.success.gamichallenge

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Achievement(
	@SerializedName("id")
	val id: Int,
	@SerializedName("name")
	val name: String? = "",
	@SerializedName("desc")
	val desc: String? = "",
	@SerializedName("code")
	val code: String? = "",
	@SerializedName("multiplier")
	val multiplier: Int? = 0,
	@SerializedName("point")
	val point: Int? = 0,
	@SerializedName("total_point")
	val total_point: Int? = 0,
	@SerializedName("is_display")
	val isDisplay: Boolean? = false,
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(id)
		parcel.writeString(name)
		parcel.writeString(desc)
		parcel.writeString(code)

		// Presence marker: 0 means null and nothing follows, and 1 means the value comes next. For
		// example, multiplier 3 writes 1 then 3, and the reader turns that pair back into 3.
		if (multiplier == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			parcel.writeInt(multiplier)
		}

		if (point == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			parcel.writeInt(point)
		}

		if (total_point == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			parcel.writeInt(total_point)
		}

		if (isDisplay == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			// The boolean is stored as an int after its marker, so true becomes the pair 1, 1 and
			// false becomes 1, 0.
			parcel.writeInt(if (isDisplay) 1 else 0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<Achievement> {
		override fun createFromParcel(parcel: Parcel): Achievement {
			return Achievement(
				parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0
			)
		}

		override fun newArray(size: Int): Array<Achievement?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Achievement> = Creator()
	}
}
