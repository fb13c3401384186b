/*
 * Holds one competency record and moves it through an Android Parcel, along with its nested Group,
 * Score and ScoreList types. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Each nested value is written inline by calling
 * its own writeToParcel and read back through its CREATOR, so reader and writer must stay in step.
 * Changing the field order or a flag in only one of them corrupts every value read after that
 * point.
 */
package com.talsazo.hrd.data.model.response.success.competency

import android.os.Parcel
import android.os.Parcelable

data class Competency(
    val id: Int?,
    val name: String?,
    val code: String?,
    val group: Group?,
    val score: Score?,
    val desc: String?,
    val count_score: Int?,
    val score_list: ArrayList<ScoreList>?
) : Parcelable {
    // Each nullable field is preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            Group.createFromParcel(parcel)
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            Score.createFromParcel(parcel)
        },
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            // The list size comes before the elements. For example, the ints 1 and 2 followed by
            // two ScoreList blocks rebuild a two-item list, and the ints 1 and 0 rebuild an empty
            // list rather than null.
            parcel.readInt().let { size ->
                ArrayList<ScoreList>(size).apply {
                    repeat(size) {
                        add(ScoreList.createFromParcel(parcel))
                    }
                }
            }
        }
    )

    /**
     * Writes id, name, code, group, score, desc, count_score and score_list in exactly the order
     * the Parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        parcel.writeString(code)
        if (group == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The group is written inline without a class name, so the reader must know to call
            // Group.createFromParcel at this position.
            group.writeToParcel(parcel, flags)
        }
        if (score == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            score.writeToParcel(parcel, flags)
        }
        parcel.writeString(desc)
        if (count_score == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_score)
        }
        if (score_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The element count must be written before the elements, because the constructor reads
            // it to know how many ScoreList blocks to consume.
            parcel.writeInt(score_list.size)
            for (scoreList in score_list) {
                scoreList.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors; the nested types return 0 as
     * well.
     */
    override fun describeContents(): Int {
        return 0
    }

    data class Group(
        val name: String?,
        val code: String?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(code)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcelable lookup needs a companion named CREATOR; createFromParcel simply hands the
         * parcel to the secondary constructor.
         */
        companion object CREATOR : Parcelable.Creator<Group> {
            override fun createFromParcel(parcel: Parcel): Group {
                return Group(parcel)
            }

            override fun newArray(size: Int): Array<Group?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Score(
        val name: String?,
        val value: Int?,
        val short_name: String?,
        val desc: String?
    ) : Parcelable {
        /**
         * Mirrors writeToParcel: name, then a flagged value, then short_name and desc.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            },
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            // A value of 3 is written as the ints 1 and 3, and a null value as the single int 0.
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(value)
            }
            parcel.writeString(short_name)
            parcel.writeString(desc)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Score> {
            override fun createFromParcel(parcel: Parcel): Score {
                return Score(parcel)
            }

            override fun newArray(size: Int): Array<Score?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ScoreList(
        val score: Score?,
        val score_require: Score?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) {
                null
            } else {
                // Calling Score(parcel) here does the same as Score.createFromParcel, which only
                // forwards to that constructor.
                Score(parcel)
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                Score.createFromParcel(parcel)
            }
        )

        /**
         * Writes two Scores, each behind its own 0/1 flag, so either one can be null on its own.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (score == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                score.writeToParcel(parcel, flags)
            }
            if (score_require == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                score_require.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ScoreList> {
            override fun createFromParcel(parcel: Parcel): ScoreList {
                return ScoreList(parcel)
            }

            override fun newArray(size: Int): Array<ScoreList?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Competency> {
        override fun createFromParcel(parcel: Parcel): Competency {
            return Competency(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Competency?> {
            return arrayOfNulls(size)
        }
    }
}
