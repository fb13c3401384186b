/*
 * Carries a challenge's id, name, key and display flag, and writes them to a Parcel in exactly the
 * order the Creator reads them back.
 */
package com.talsazo.hrd.data.model.response.success.gamichallenge

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChallengeKey(
	@SerializedName("id")
	val id: Int,
	@SerializedName("name")
	val name: String? = "",
	@SerializedName("key")
	val key: String? = "",
	@SerializedName("is_display")
	val isDisplay: Boolean? = false
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeInt(id)
		writeString(name)
		writeString(key)

		// A null flag writes only 0. Otherwise 1 is followed by 1 for true or 0 for false, giving
		// the three-way encoding that createFromParcel decodes.
		if (isDisplay == null)
			writeInt(0)
		else {
			writeInt(1)
			writeInt(if (isDisplay) 1 else 0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<ChallengeKey> {
		override fun createFromParcel(parcel: Parcel): ChallengeKey {
			return ChallengeKey(
				parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0
			)
		}

		override fun newArray(size: Int): Array<ChallengeKey?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ChallengeKey> = Creator()
	}
}
