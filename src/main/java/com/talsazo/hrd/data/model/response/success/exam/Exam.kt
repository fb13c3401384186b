/*
 * Models one exam record and copies it through an Android Parcel by hand, with no generated
 * Parcelize code. Exam and each nested type (Progress, Submit, ProgressExam, Condition, TestTime,
 * Tag, Section) pair a writeToParcel with a static CREATOR whose createFromParcel reads the same
 * fields back in the same order. Nested values are written inline into the parent's parcel, not
 * through writeParcelable, so the parent's byte layout is the children's layouts joined together.
 * A nullable object is preceded by a 0/1 presence int and a list by its element count. A field
 * added or reordered on one side must change on the other, or every later read is shifted.
 */
package com.talsazo.hrd.data.model.response.success.exam

import kotlinx.parcelize.parcelableCreator

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * The exam payload, with every nested object. Defaults such as count_section = 0 or is_recommended
 * = false apply only when Kotlin code omits the argument; the parcel path always passes every
 * field explicitly. Non-null String fields such as name and desc are read back with !!, so a
 * parcel that holds null in one of those slots throws NullPointerException while the Exam is being
 * rebuilt.
 */
data class Exam(
    val id: Int,
    val name: String,
    val label: String?,
    val code: String?,
    val desc: String,
    val image: String?,
    val condition: Condition,
    val instruction: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val question_type_list: List<Int>,
    val tag_list: List<Tag>,
    val content_period_doing: BaseContentPeriod?,
    val content_period_timer: BaseContentPeriod?,
    val content_period_announcement: BaseContentPeriod?,
    val content_period_answer_key: BaseContentPeriod?,
    val transaction: Transaction?,
    val content_type: BaseContentType?,
    val count_section: Int = 0,
    val count_question: Int = 0,
    val section_list: ArrayList<Section>,
    val progress: Progress,
    val is_allow_enroll: Boolean,
    val is_dependency: Boolean?,
    val is_passcode: Boolean,
    val slot: Survey.SurveyParent?,
    val pass_condition_type: Int,
    val competency_list: ArrayList<Competency>?,
    val is_added_playlist: Boolean = false,
    val is_recommended: Boolean = false,
    val is_requested: Boolean = false
) : Parcelable {
    /**
     * Attempt state attached to an exam: counters, the pass flag, scores kept as strings,
     * per-section and per-submit lists, and two optional sub-progress objects. It is written
     * inline as part of Exam's parcel, right after section_list.
     */
    @SuppressLint("ParcelCreator")
    data class Progress(
        val count_submit: Int = 1,
        val max_submit: Int = 0,
        val is_pass: Boolean,
        val result_label: String,
        val result_status: Int = 0,
        val condition_status_label: String,
        val condition_status: Int = 0,
        val is_allow_test: Boolean,
        val user_score: String?,
        val full_score: String,
        val pass_score: String,
        val status: Int = 0,
        val status_label: String,
        val section_list: List<Section>,
        val submit_list: List<Submit>,
        val note: String?,
        val progress_exam: ProgressExam?,
        val progress_check_in: BaseProgress?,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Progress> {
                // Reads in exactly the order writeToParcel writes. A boolean comes back true for
                // any nonzero int. The !! reads assume the slot was written from a non-null
                // String, which the writer guarantees for these fields.
                override fun createFromParcel(parcel: Parcel): Progress {
                    return Progress(
                        count_submit = parcel.readInt(),
                        max_submit = parcel.readInt(),
                        is_pass = parcel.readInt() != 0,
                        result_label = parcel.readString()!!,
                        result_status = parcel.readInt(),
                        condition_status_label = parcel.readString()!!,
                        condition_status = parcel.readInt(),
                        is_allow_test = parcel.readInt() != 0,
                        user_score = parcel.readString(),
                        full_score = parcel.readString()!!,
                        pass_score = parcel.readString()!!,
                        status = parcel.readInt(),
                        status_label = parcel.readString()!!,
                        section_list = parcel.readInt().let { size ->
                            ArrayList<Section>(size).apply {
                                // Reads a count and then that many Section records back to back.
                                // The count also sets the ArrayList capacity, so a negative count
                                // from a mismatched parcel makes the constructor throw
                                // IllegalArgumentException. A count of 0 yields an empty list and
                                // consumes nothing more.
                                repeat(size) {
                                    // No presence flag is read per element, because the writer
                                    // never writes null elements into the list.
                                    add(Section.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        submit_list = parcel.readInt().let { size ->
                            ArrayList<Submit>(size).apply {
                                repeat(size) {
                                    // Each Submit consumes its own variable-length block,
                                    // including its optional period flags, so the next element
                                    // starts only where the previous one ended.
                                    add(Submit.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        note = parcel.readString(),
                        progress_exam = if (parcel.readInt() == 0) null else ProgressExam.CREATOR.createFromParcel(
                            parcel
                        ),
                        progress_check_in = if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }

                // All slots start as null; the framework fills them when it unparcels arrays of
                // this type.
                override fun newArray(size: Int): Array<Progress?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * 0 means the written contents hold no file descriptors. The same value is returned by
         * every type here.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here is the wire format that CREATOR.createFromParcel above depends on.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(count_submit)
            out.writeInt(max_submit)
            // Booleans go out as ints, so true is written as 1 and false as 0, and the reader maps
            // any nonzero value to true.
            out.writeInt(if (is_pass) 1 else 0)
            out.writeString(result_label)
            out.writeInt(result_status)
            out.writeString(condition_status_label)
            out.writeInt(condition_status)
            out.writeInt(if (is_allow_test) 1 else 0)
            // writeString accepts null, and readString returns null for it, so user_score keeps
            // its nullability without a separate flag.
            out.writeString(user_score)
            out.writeString(full_score)
            out.writeString(pass_score)
            out.writeInt(status)
            out.writeString(status_label)
            // The size goes first so the reader knows how many elements follow. An empty list
            // writes just 0.
            out.writeInt(section_list.size)
            section_list.forEach { it.writeToParcel(out, flags) }
            out.writeInt(submit_list.size)
            submit_list.forEach { it.writeToParcel(out, flags) }
            out.writeString(note)
            // Presence flag: 0 alone means null. 1 is followed by the ProgressExam's four ints.
            if (progress_exam == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                progress_exam.writeToParcel(out, flags)
            }
            if (progress_check_in == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                progress_check_in.writeToParcel(out, flags)
            }
        }

        /**
         * One submission record inside Progress.submit_list, with two optional periods and a
         * trailing regrade flag.
         */
        @SuppressLint("ParcelCreator")
        data class Submit(
            val id: Int,
            val section_id: Int = 0,
            val number_submit: Int = 0,
            val datetime_submit: String?,
            val user_score: String?,
            val full_score: String,
            val pass_score: String,
            val is_show_key: Boolean,
            val status: Int = 0,
            val status_label: String,

            val content_period_announcement: BaseContentPeriod?,
            val content_period_answer_key: BaseContentPeriod?,
            val is_regrade: Boolean = false
        ) : Parcelable {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Submit> {
                    // Matches writeToParcel field for field. is_regrade is read last, after both
                    // optional period blocks, because that is where the writer puts it.
                    override fun createFromParcel(parcel: Parcel): Submit {
                        return Submit(
                            id = parcel.readInt(),
                            section_id = parcel.readInt(),
                            number_submit = parcel.readInt(),
                            datetime_submit = parcel.readString(),
                            user_score = parcel.readString(),
                            full_score = parcel.readString()!!,
                            pass_score = parcel.readString()!!,
                            is_show_key = parcel.readInt() != 0,
                            status = parcel.readInt(),
                            status_label = parcel.readString()!!,
                            content_period_announcement = if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(
                                parcel
                            ),
                            content_period_answer_key = if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(
                                parcel
                            ),
                            is_regrade = parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<Submit?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * For example, a Submit with both periods null and is_regrade true ends with the ints
             * 0, 0, 1. With only the announcement period present, the tail is 1, <period bytes>,
             * 0, 1.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(id)
                out.writeInt(section_id)
                out.writeInt(number_submit)
                out.writeString(datetime_submit)
                out.writeString(user_score)
                out.writeString(full_score)
                out.writeString(pass_score)
                out.writeInt(if (is_show_key) 1 else 0)
                out.writeInt(status)
                out.writeString(status_label)
                if (content_period_announcement == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    content_period_announcement.writeToParcel(out, flags)
                }
                if (content_period_answer_key == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    content_period_answer_key.writeToParcel(out, flags)
                }
                // This value must stay after both period blocks, or the reader would take a
                // period's presence flag as the regrade flag.
                out.writeInt(if (is_regrade) 1 else 0)
            }
        }

        /**
         * A fixed layout of four ints with no nullable parts. It appears in Progress only when
         * that record's presence flag is 1.
         */
        @SuppressLint("ParcelCreator")
        data class ProgressExam(
            val id: Int,
            val status: Int,
            val percent: Int,
            val status_overall_score: Int
        ) : Parcelable {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ProgressExam> {
                    // Reads the four ints in declaration order: id, status, percent,
                    // status_overall_score.
                    override fun createFromParcel(parcel: Parcel): ProgressExam {
                        return ProgressExam(
                            id = parcel.readInt(),
                            status = parcel.readInt(),
                            percent = parcel.readInt(),
                            status_overall_score = parcel.readInt()
                        )
                    }

                    override fun newArray(size: Int): Array<ProgressExam?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(id)
                out.writeInt(status)
                out.writeInt(percent)
                out.writeInt(status_overall_score)
            }
        }
    }

    /**
     * Scoring and timing rules for the exam. It is written into Exam's parcel right after image,
     * with TestTime embedded between pass_score and retest.
     */
    @SuppressLint("ParcelCreator")
    data class Condition(
        val full_score: String,
        val pass_score: String,
        val test_time: TestTime,
        val retest: Int
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Condition> {
                // TestTime is non-null, so it is read inline with no presence flag. Its three
                // fields are consumed before retest.
                override fun createFromParcel(parcel: Parcel): Condition {
                    return Condition(
                        full_score = parcel.readString()!!,
                        pass_score = parcel.readString()!!,
                        test_time = TestTime.CREATOR.createFromParcel(parcel),
                        retest = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Condition?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(full_score)
            out.writeString(pass_score)
            // Written inline without a flag, because test_time cannot be null. The reader at
            // createFromParcel relies on that.
            test_time.writeToParcel(out, flags)
            out.writeInt(retest)
        }

        /**
         * Holds a type code, a label and a duration stored as a Float.
         */
        @SuppressLint("ParcelCreator")
        data class TestTime(
            val type: Int = 0,
            val type_label: String,
            val duration: Float
        ) : Parcelable {
            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<TestTime> {
                    // Reads type, type_label and duration in that order. duration uses readFloat
                    // to match writeFloat.
                    override fun createFromParcel(parcel: Parcel): TestTime {
                        return TestTime(
                            type = parcel.readInt(),
                            type_label = parcel.readString()!!,
                            duration = parcel.readFloat()
                        )
                    }

                    override fun newArray(size: Int): Array<TestTime?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(type)
                out.writeString(type_label)
                // The float is written as-is, so a fractional duration such as 1.5 round-trips
                // unchanged.
                out.writeFloat(duration)
            }
        }
    }

    /**
     * A tag attached to the exam. It is written as an int and two non-null strings, and both
     * strings are read back with !!.
     */
    @SuppressLint("ParcelCreator")
    data class Tag(
        val id: Int = 0,
        val name: String,
        val code: String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Tag> {
                override fun createFromParcel(parcel: Parcel): Tag {
                    return Tag(
                        id = parcel.readInt(),
                        name = parcel.readString()!!,
                        code = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Tag?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes id, name and code in the same order that createFromParcel reads them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(name)
            out.writeString(code)
        }
    }

    /**
     * Per-section scoring info, used both in Exam.section_list and in Progress.section_list. desc
     * and user_score may be null and are written with writeString, which carries null through.
     */
    @SuppressLint("ParcelCreator")
    data class Section(
        val id: Int = 0,
        val name: String,
        val desc: String?,
        val full_score: String,
        val pass_score: String,
        val user_score: String?,
        val count_question: Int = 0
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Section> {
                // Seven reads in writer order. Only name, full_score and pass_score are forced
                // non-null.
                override fun createFromParcel(parcel: Parcel): Section {
                    return Section(
                        id = parcel.readInt(),
                        name = parcel.readString()!!,
                        desc = parcel.readString(),
                        full_score = parcel.readString()!!,
                        pass_score = parcel.readString()!!,
                        user_score = parcel.readString(),
                        count_question = parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<Section?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes id first and count_question last, with the five strings in between.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            out.writeString(name)
            out.writeString(desc)
            out.writeString(full_score)
            out.writeString(pass_score)
            out.writeString(user_score)
            out.writeInt(count_question)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Exam> {
            // Rebuilds the Exam in writeToParcel's order. Most optional objects use a presence int
            // before their body. Two fields add a second level: is_dependency reads a flag and
            // then its value int, and competency_list reads a flag, then a count, then the
            // elements.
            override fun createFromParcel(parcel: Parcel): Exam {
                return Exam(
                    id = parcel.readInt(),
                    name = parcel.readString()!!,
                    label = parcel.readString(),
                    code = parcel.readString(),
                    desc = parcel.readString()!!,
                    image = parcel.readString(),
                    condition = Condition.CREATOR.createFromParcel(parcel),
                    instruction = parcel.readString(),
                    category = if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(
                        parcel
                    ),
                    provider = if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(
                        parcel
                    ),
                    question_type_list = parcel.readInt().let { size ->
                        ArrayList<Int>(size).apply {
                            repeat(size) {
                                // Question types are raw ints written one per slot, so each
                                // element consumes exactly one int.
                                add(parcel.readInt())
                            }
                        }
                    },
                    tag_list = parcel.readInt().let { size ->
                        ArrayList<Tag>(size).apply {
                            repeat(size) {
                                // Tags are read inline after their count, in the same way as
                                // Progress reads its lists.
                                add(Tag.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    content_period_doing = if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(
                        parcel
                    ),
                    content_period_timer = if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(
                        parcel
                    ),
                    content_period_announcement = if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(
                        parcel
                    ),
                    content_period_answer_key = if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(
                        parcel
                    ),
                    transaction = if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(
                        parcel
                    ),
                    content_type = if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(
                        parcel
                    ),
                    count_section = parcel.readInt(),
                    count_question = parcel.readInt(),
                    section_list = parcel.readInt().let { size ->
                        ArrayList<Section>(size).apply {
                            repeat(size) {
                                // This list is read straight after count_section and
                                // count_question, each taken from its own slot. Nothing here
                                // checks that the list length equals count_section.
                                add(Section.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    progress = Progress.CREATOR.createFromParcel(parcel),
                    is_allow_enroll = parcel.readInt() != 0,
                    is_dependency = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    is_passcode = parcel.readInt() != 0,
                    slot = if (parcel.readInt() == 0) null else Survey.SurveyParent.CREATOR.createFromParcel(
                        parcel
                    ),
                    pass_condition_type = parcel.readInt(),
                    competency_list = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        ArrayList<Competency>(size).apply {
                            repeat(size) {
                                // Reached only when the competency presence flag was 1. Then a
                                // count follows, and that many Competency records are read with
                                // Competency.CREATOR.
                                add(Competency.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    is_added_playlist = parcel.readInt() != 0,
                    is_recommended = parcel.readInt() != 0,
                    is_requested = parcel.readInt() != 0
                )
            }

            // Like the nested creators, this returns an all-null array of the requested size.
            override fun newArray(size: Int): Array<Exam?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes every field in declaration order. Nested non-null objects are written inline, and
     * nullable ones are guarded by 0/1 flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(label)
        dest.writeString(code)
        dest.writeString(desc)
        dest.writeString(image)
        // Condition is always present, so no flag is written. Its full layout, TestTime included,
        // comes straight after image.
        condition.writeToParcel(dest, flags)
        dest.writeString(instruction)
        // For example, a null category writes a single 0. A present one writes 1, then Category's
        // own fields.
        if (category == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            category.writeToParcel(dest, flags)
        }
        if (provider == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            provider.writeToParcel(dest, flags)
        }
        // Count first, then each int. A list [2, 5] writes 2, 2, 5.
        dest.writeInt(question_type_list.size)
        question_type_list.forEach { dest.writeInt(it) }
        dest.writeInt(tag_list.size)
        tag_list.forEach { it.writeToParcel(dest, flags) }
        if (content_period_doing == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            content_period_doing.writeToParcel(dest, flags)
        }
        if (content_period_timer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            content_period_timer.writeToParcel(dest, flags)
        }
        if (content_period_announcement == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            content_period_announcement.writeToParcel(dest, flags)
        }
        if (content_period_answer_key == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            content_period_answer_key.writeToParcel(dest, flags)
        }
        // This side writes with transaction.writeToParcel, while the reader uses the creator
        // returned by parcelableCreator<Transaction>(). Both must agree on Transaction's own
        // layout.
        if (transaction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            transaction.writeToParcel(dest, flags)
        }
        if (content_type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            content_type.writeToParcel(dest, flags)
        }
        // These counts are stored separately from section_list.size, which is written right after
        // them, so the parcel carries both values as they stand.
        dest.writeInt(count_section)
        dest.writeInt(count_question)
        dest.writeInt(section_list.size)
        section_list.forEach { it.writeToParcel(dest, flags) }
        // Progress is non-null and written inline, including its nested section and submit lists,
        // before is_allow_enroll.
        progress.writeToParcel(dest, flags)
        dest.writeInt(if (is_allow_enroll) 1 else 0)
        // A nullable Boolean takes one or two ints: null writes 0, false writes 1, 0, and true
        // writes 1, 1. The reader reads the second int only when the first is nonzero.
        if (is_dependency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_dependency) 1 else 0)
        }
        dest.writeInt(if (is_passcode) 1 else 0)
        // A null slot writes a single 0. Otherwise the flag 1 is followed by the SurveyParent's
        // own writeToParcel output.
        if (slot == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            slot.writeToParcel(dest, flags)
        }
        dest.writeInt(pass_condition_type)
        // The flag keeps null apart from empty. Null writes just 0, an empty list writes 1, 0, and
        // a list of three writes 1, 3 followed by three Competency blocks.
        if (competency_list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(competency_list.size)
            competency_list.forEach { it.writeToParcel(dest, flags) }
        }
        // The three trailing booleans are written last in this fixed order. The reader consumes
        // them last, in the same order.
        dest.writeInt(if (is_added_playlist) 1 else 0)
        dest.writeInt(if (is_recommended) 1 else 0)
        dest.writeInt(if (is_requested) 1 else 0)
    }
}
