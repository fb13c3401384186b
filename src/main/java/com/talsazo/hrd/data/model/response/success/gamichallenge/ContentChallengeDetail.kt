/*
 * Ties a content item to a progress percentage and a list of challenges, and moves that structure
 * through a Parcel. The content has no presence marker and is written through ContentLite's own
 * parcel methods, so the reader must take it right after the id. Each challenge follows inline
 * with its nested key and achievements.
 */
package com.talsazo.hrd.data.model.response.success.gamichallenge

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.ContentLite
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ContentChallengeDetail(
	@SerializedName("id")
	val id: Int,
	@SerializedName("content")
	val content: ContentLite,
	@SerializedName("percent")
	val percent: Int? = 0,
	@SerializedName("challenge_list")
	val challengeList: ArrayList<Challenge>?
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeInt(id)
		content.writeToParcel(parcel, flags)

		if (percent == null)
			writeInt(0)
		else {
			writeInt(1)
			writeInt(percent)
		}

		// An empty list still writes 1 and a size of 0, so it reads back as an empty list. A null
		// list writes only 0 and reads back as null.
		if (challengeList == null)
			writeInt(0)
		else {
			writeInt(1)
			writeInt(challengeList.size)
			challengeList.forEach {
				it.writeToParcel(parcel, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<ContentChallengeDetail> {
		override fun createFromParcel(parcel: Parcel): ContentChallengeDetail {
			return ContentChallengeDetail(
				parcel.readInt(),
				ContentLite.CREATOR.createFromParcel(parcel),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) {
					null
				} else {
					val size = parcel.readInt()
					ArrayList<Challenge>(size).apply {
						repeat(size) {
							add(Challenge.CREATOR.createFromParcel(parcel))
						}
					}
				}
			)
		}

		override fun newArray(size: Int): Array<ContentChallengeDetail?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ContentChallengeDetail> = Creator()
	}
}
