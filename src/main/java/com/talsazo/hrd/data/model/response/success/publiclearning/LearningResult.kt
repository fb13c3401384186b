/*
 * Holds one learning result and lets Android pass it between components by flattening it into a
 * Parcel and rebuilding it. writeToParcel writes the fields in declaration order, and the private
 * constructor reads them back in exactly that order. Both sides must change together, or every
 * later field is read from the wrong position. Nullable scalars and the nullable attachment list
 * carry an int presence flag, and lists carry a count. The CREATOR field is the entry point
 * Android uses to rebuild instances.
 */
package com.talsazo.hrd.data.model.response.success.publiclearning

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.model.response.base.BaseProgressSnap
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot

/**
 * Constructor parameter order is the wire order: a new field needs its write and its read inserted
 * at the same position in writeToParcel and in the parcel constructor.
 */
data class LearningResult(
    val id: Int?,
    val is_attachment: Boolean?,
    val is_comment: Boolean?,
    val is_learning_status: Boolean?,
    val is_instructor: Boolean?,
    val note: String?,
    val percent: Float?,
    val status: Int?,
    val status_label: String?,
    val upload_list: ArrayList<BaseAttachment>?,
    val instructor: String?,
    val count_survey_required: Int?,
    val count_unsubmit_survey_required: Int?,
    val answer_list: ArrayList<String>,
    val require_answer_list: ArrayList<String>,
    val learning_status: Int?,
    val survey_list: ArrayList<SurveySlot>,
    val count_completed: Int?,
    val count_survey: Int?,
    val count_total: Int?,
    val is_show_submit_button: Boolean,
    val progress_snap: BaseProgressSnap?
) : Parcelable {
    // Nullable values are preceded by a flag: 0 means null, 1 means a value follows.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            // After a presence flag of 1, the reader takes a count and then that many attachment
            // records, so flag 1 with count 0 gives an empty list rather than null.
            arrayListOf<BaseAttachment>().apply {
                repeat(parcel.readInt()) {
                    // Each attachment is rebuilt by BaseAttachment.CREATOR, which must consume
                    // exactly the bytes its writeToParcel produced.
                    add(BaseAttachment.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        arrayListOf<String>().apply {
            // answer_list is non-nullable, so it has no presence flag; readStringList appends the
            // strings that writeStringList stored.
            parcel.readStringList(this)
        },
        arrayListOf<String>().apply {
            parcel.readStringList(this)
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        arrayListOf<SurveySlot>().apply {
            // survey_list is non-nullable, so only a count precedes its records; this matches the
            // writer, which never emits a flag for it.
            repeat(parcel.readInt()) {
                add(SurveySlot.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.let {
            // progress_snap uses the same presence flag, followed by a nested BaseProgressSnap
            // record when the flag is 1.
            if (it.readInt() == 0) {
                null
            } else {
                BaseProgressSnap.CREATOR.createFromParcel(it)
            }
        }
    )

    /**
     * Each nullable Int or Boolean becomes either one int 0, or a 1 followed by the value. For
     * example, id = 7 writes 1, 7, while id = null writes only 0. Boolean false writes 1, 0, so
     * false and null stay distinguishable on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.id.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        this.is_attachment.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
        }
        this.is_comment.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
        }
        this.is_learning_status.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
        }
        this.is_instructor.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(note)
        // The flag is an int, but the value is written with writeFloat, matching readFloat in the
        // constructor.
        this.percent.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeFloat(it)
            } else {
                parcel.writeInt(0)
            }
        }
        this.status.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(status_label)
        this.upload_list.let {
            if (it != null) {
                parcel.writeInt(1)
                // The size comes before the elements so the reader knows how many attachment
                // records to consume.
                parcel.writeInt(it.size)
                for (i in 0 until it.size) {
                    // Passes the same flags down, so each attachment appends its own record in
                    // place.
                    it.get(i).writeToParcel(parcel, flags)
                }
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(instructor)
        this.count_survey_required.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        this.count_unsubmit_survey_required.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        // These string lists carry their own length inside writeStringList, so no separate count
        // is written.
        parcel.writeStringList(answer_list)
        parcel.writeStringList(require_answer_list)
        this.learning_status.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        // Count without a presence flag, because survey_list can never be null.
        parcel.writeInt(this.survey_list.size)
        for (i in 0 until this.survey_list.size) {
            this.survey_list.get(i).writeToParcel(parcel, flags)
        }
        this.count_completed.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        this.count_survey.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        this.count_total.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        // A non-null Boolean takes a single int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (this.is_show_submit_button) 1 else 0)
        this.progress_snap.let {
            if (it != null) {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
        }
    }

    /**
     * Returns 0 because the parceled content is not flagged as holding file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds instances through the private parcel constructor. newArray returns an array of nulls
     * of the requested size, which the framework fills.
     */
    class Creator : Parcelable.Creator<LearningResult> {
        override fun createFromParcel(parcel: Parcel): LearningResult {
            return LearningResult(parcel)
        }

        override fun newArray(size: Int): Array<LearningResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LearningResult> = Creator()
    }
}
