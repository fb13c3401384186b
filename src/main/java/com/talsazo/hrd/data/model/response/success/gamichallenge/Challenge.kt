/*
 * Groups one challenge key with its achievement list and completion flag, and copies that tree
 * into and out of a Parcel. Nested records are written inline through their own writeToParcel
 * rather than as Parcelable entries. The reader must therefore call each type's CREATOR directly,
 * in the same order.
 */
package com.talsazo.hrd.data.model.response.success.gamichallenge

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Challenge(
	@SerializedName("challenge")
	val challengeKey: ChallengeKey? = null,
	@SerializedName("achievement_list")
	val achievementList: ArrayList<Achievement>? = null,
	@SerializedName("is_complete")
	val isComplete: Boolean? = false
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (challengeKey == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			challengeKey.writeToParcel(parcel, flags)
		}

		if (achievementList == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			// The count comes before the items so the reader knows how many Achievement records to
			// pull. A list of two writes 1, then 2, then both records back to back.
			parcel.writeInt(achievementList.size)
			achievementList.forEach {
				it.writeToParcel(parcel, flags)
			}
		}

		if (isComplete == null)
			parcel.writeInt(0)
		else {
			parcel.writeInt(1)
			parcel.writeInt(if (isComplete) 1 else 0)
		}

	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<Challenge> {
		override fun createFromParcel(parcel: Parcel): Challenge {
			return Challenge(
				if (parcel.readInt() == 0) {
					null
				} else {
					ChallengeKey.CREATOR.createFromParcel(parcel)
				},
				if (parcel.readInt() == 0) {
					null
				} else {
					val size = parcel.readInt()
					ArrayList<Achievement>(size).apply {
						repeat(size) {
							add(Achievement.CREATOR.createFromParcel(parcel))
						}
					}
				},
				if (parcel.readInt() == 0) null else parcel.readInt() != 0
			)
		}

		override fun newArray(size: Int): Array<Challenge?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Challenge> = Creator()
	}
}
