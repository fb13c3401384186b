/*
 * Holds a course's review summary, namely an average score, per-score counts and two boolean
 * flags, and carries it through a Parcel. Each nullable field is written as an int presence flag
 * followed by its value only when present. The constructor reads them back in the same order, so
 * adding or moving a field means editing both places.
 */
package com.talsazo.hrd.data.model.response.success.course

import android.os.Parcel
import android.os.Parcelable

data class ReviewScore(
    val id: Int,
    val score: Float?,
    val count: Int?,
    val count_1: Int?,
    val count_2: Int?,
    val count_3: Int?,
    val count_4: Int?,
    val count_5: Int?,
    val is_anonymouse: Boolean?,
    val is_review: Boolean?
) : Parcelable {
    /**
     * Each nullable field consumes one flag int and, only when that flag is nonzero, one more
     * value; any order mismatch would shift every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(if (score != null) 1 else 0)
        if (score != null) parcel.writeFloat(score)
        parcel.writeInt(if (count != null) 1 else 0)
        if (count != null) parcel.writeInt(count)
        parcel.writeInt(if (count_1 != null) 1 else 0)
        if (count_1 != null) parcel.writeInt(count_1)
        parcel.writeInt(if (count_2 != null) 1 else 0)
        if (count_2 != null) parcel.writeInt(count_2)
        parcel.writeInt(if (count_3 != null) 1 else 0)
        if (count_3 != null) parcel.writeInt(count_3)
        parcel.writeInt(if (count_4 != null) 1 else 0)
        if (count_4 != null) parcel.writeInt(count_4)
        parcel.writeInt(if (count_5 != null) 1 else 0)
        if (count_5 != null) parcel.writeInt(count_5)
        // Each boolean takes two ints: true is 1 then 1, false is 1 then 0, and null is a single
        // 0; the reader turns the second int back into a boolean with != 0.
        parcel.writeInt(if (is_anonymouse != null) 1 else 0)
        if (is_anonymouse != null) parcel.writeInt(if (is_anonymouse) 1 else 0)
        parcel.writeInt(if (is_review != null) 1 else 0)
        if (is_review != null) parcel.writeInt(if (is_review) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls createFromParcel to rebuild a ReviewScore, and newArray for typed-array reads.
     */
    companion object CREATOR : Parcelable.Creator<ReviewScore> {
        override fun createFromParcel(parcel: Parcel): ReviewScore {
            return ReviewScore(parcel)
        }

        override fun newArray(size: Int): Array<ReviewScore?> {
            return arrayOfNulls(size)
        }
    }

}
