/*
 * Makes a sync-progress record, its list of progress entries and each entry's parent content
 * Parcelable, all with paired hand-written write and read code. A SyncProgress writes its own
 * fields, then a nested Transaction, then a count-prefixed list of Progress entries, each of which
 * writes its ParentContent. Reading walks the same order through the nested CREATORs. Nullable
 * fields carry a leading int flag, 0 for null and 1 for present, so writer and reader must keep an
 * identical field order.
 */
package com.talsazo.hrd.data.model.response.success.syncprogress

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

import java.util.ArrayList

data class SyncProgress(
	val id: Int,
	val content_type: BaseContentType?,
	val name: String?,
	val transaction: Transaction?,
	val progress_list: ArrayList<Progress>?
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SyncProgress> = object :
				Parcelable.Creator<SyncProgress> {
			override fun createFromParcel(parcel: Parcel): SyncProgress =
				SyncProgress(
					id = parcel.readInt(),
					content_type = if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
					name = parcel.readString(),
					transaction = if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel),
					progress_list = if (parcel.readInt() == 0) null else ArrayList<Progress>().apply {
						(0 until parcel.readInt()).forEach { _ ->
							add(Progress.CREATOR.createFromParcel(parcel))
						}
					}
				)

			override fun newArray(size: Int): Array<SyncProgress?> = arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) =
			with(dest) {
				writeInt(id)
				if (content_type == null) writeInt(0) else {
					writeInt(1)
					content_type.writeToParcel(this, flags)
				}
				// writeString encodes null itself and readString returns it as null, so name needs
				// no separate flag.
				writeString(name)
				if (transaction == null) writeInt(0) else {
					writeInt(1)
					transaction.writeToParcel(this, flags)
				}
				// A list of two entries is stored as 1, 2 and then both Progress records. An empty
				// list is stored as 1, 0 and reads back as an empty list, not null. The reader
				// reads the count once, when it builds the range, before the loop starts.
				if (progress_list == null) writeInt(0) else {
					writeInt(1)
					writeInt(progress_list.size)
					progress_list.forEach { it.writeToParcel(dest, flags) }
				}
			}

	data class Progress(
		val id: Int,
		val parent_content: ParentContent?,
		val status: Int?,
		val status_label: String?,
		val percent: Float?
	) : Parcelable {
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Progress> = object :
					Parcelable.Creator<Progress> {
				override fun createFromParcel(parcel: Parcel): Progress =
						Progress(
							id = parcel.readInt(),
							parent_content = if (parcel.readInt() == 0) null else ParentContent.CREATOR.createFromParcel(parcel),
							status = if (parcel.readInt() == 0) null else parcel.readInt(),
							status_label = parcel.readString(),
							percent = if (parcel.readInt() == 0) null else parcel.readFloat()
						)

				override fun newArray(size: Int): Array<Progress?> = arrayOfNulls(size)
			}
		}

		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) =
				with(dest) {
					writeInt(id)
					if (parent_content == null) writeInt(0) else {
						writeInt(1)
						parent_content.writeToParcel(this, flags)
					}
					// A status of 3 is written as 1, 3, and null as a single 0. Reading consumes
					// the flag first and reads the value only when the flag is nonzero.
					if (status == null) writeInt(0) else {
						writeInt(1)
						writeInt(status)
					}
					writeString(status_label)
					if (percent == null) writeInt(0) else {
						writeInt(1)
						writeFloat(percent)
					}
				}
	}

	/**
	 * Each Progress entry holds its ParentContent inline, and ParentContent reuses
	 * BaseContentType's own parcel layout for its content type.
	 */
	data class ParentContent(
		val id: Int,
		val name: String?,
		val section_id: Int?,
		val content_type: BaseContentType?
	) : Parcelable {
		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<ParentContent> = object :
					Parcelable.Creator<ParentContent> {
				override fun createFromParcel(parcel: Parcel): ParentContent =
						ParentContent(
							id = parcel.readInt(),
							name = parcel.readString(),
							section_id = if (parcel.readInt() == 0) null else parcel.readInt(),
							content_type = if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel)
						)

				override fun newArray(size: Int): Array<ParentContent?> = arrayOfNulls(size)
			}
		}

		override fun describeContents(): Int = 0

		override fun writeToParcel(dest: Parcel, flags: Int) =
				with(dest) {
					writeInt(id)
					writeString(name)
					if (section_id == null) writeInt(0) else {
						writeInt(1)
						writeInt(section_id)
					}
					if (content_type == null) writeInt(0) else {
						writeInt(1)
						content_type.writeToParcel(this, flags)
					}
				}
	}
}
