/*
 * Models an exam section with its questions, hints, choices and links to the previous and next
 * sections, and flattens that whole tree into an Android Parcel so it can be passed between
 * components. Each type writes its fields in a fixed order in writeToParcel, and its CREATOR reads
 * them back in exactly that order. Nested objects hand off to their own writeToParcel and
 * createFromParcel, so a Section's parcel holds its questions, hints and contents inline. Most
 * nullable fields get a leading int flag, 0 for null or 1 followed by the value, and lists are
 * written as a size followed by each element. A change to any writer must be matched in its
 * reader, or every later field is read from the wrong position.
 */
package com.talsazo.hrd.data.model.response.success.exam

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.success.material.Content

/**
 * Top-level parcel layout is id, number, count_section, name, exam_name, duration, the timer,
 * previous, next, then the question count and each question.
 */
data class Section(
    val id: Int,
    val number: Int,
    val count_section: Int,
    val name: String,
    val exam_name: String,
    val duration: Number?,
    val content_period_timer: BaseContentPeriod,
    val previous: NextSection,
    val next: NextSection,
    val question_list: List<Question>
) : Parcelable{
    /**
     * answer, choice_list and answer_list are typed Any? and go through writeValue/readValue, so
     * they round-trip only if their runtime values are types Parcel.writeValue supports. is_change
     * is the only var here and can be flipped after construction.
     */
    data class Question(
        val number: Int,
        val id: Int,
        val type: Int,
        val desc: String,
        val desc_answer: Hint? = null,
        val hint: Hint? = null,
        val correct_answer: String?,
        val answer: Any?,
        val material_list: List<Content>,
        val choice_list: Any? = null,
        val is_correct: Boolean?,
        val is_regrade: Boolean?,
        val user_answer_score: Float?,
        val full_score: Float?,
        var is_change: Boolean = false,
        val answer_list: Any?
    ) : Parcelable{
        /**
         * text goes through writeString, which accepts null, so it needs no flag. material uses an
         * explicit presence flag.
         */
        data class Hint(
            val text: String?,
            val type: String,
            val material: Content?
        ) : Parcelable{
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(text)
                parcel.writeString(type)
                // The flag tells createFromParcel whether a Content follows, because a missing
                // Content cannot be detected from the stream itself.
                if (material == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    material.writeToParcel(parcel, flags)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Hint> {
                override fun createFromParcel(parcel: Parcel): Hint {
                    // type is non-null on the write side, so the !! holds only while the read
                    // order matches the write order.
                    return Hint(
                        parcel.readString(),
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else Content.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Hint?> {
                    return arrayOfNulls(size)
                }
            }

        }

        /**
         * Both lists are written as a count and then their Choice entries, and question_group is
         * written in full before answer_group.
         */
        data class ChoiceGroup(
            val question_group: List<Choice>,
            val answer_group: List<Choice>,
        ) : Parcelable{
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(question_group.size)
                for (choice in question_group) {
                    choice.writeToParcel(parcel, flags)
                }
                parcel.writeInt(answer_group.size)
                for (choice in answer_group) {
                    choice.writeToParcel(parcel, flags)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<ChoiceGroup> {
                override fun createFromParcel(parcel: Parcel): ChoiceGroup {
                    return ChoiceGroup(
                        List(parcel.readInt()) { Choice.CREATOR.createFromParcel(parcel) },
                        List(parcel.readInt()) { Choice.CREATOR.createFromParcel(parcel) }
                    )
                }

                override fun newArray(size: Int): Array<ChoiceGroup?> {
                    return arrayOfNulls(size)
                }
            }

        }

        /**
         * answer and user_answer nest further Choice objects, so a Choice parcel can contain whole
         * subtrees of choices.
         */
        data class Choice(
            val id: Int,
            val desc: String,
            val is_answer: Boolean? = null,
            val material: Content?,
            val type: String?,
            val answer: List<Choice>?,
            val user_answer: List<Choice>?,
            val is_regrade: Boolean?,
            val is_correct: Boolean?
        ) : Parcelable{
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(desc)
                // A Boolean? takes two ints: null writes just 0, and false writes 1 then 0.
                if (is_answer == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (is_answer) 1 else 0)
                }
                if (material == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    material.writeToParcel(parcel, flags)
                }
                parcel.writeString(type)
                // The flag keeps null apart from empty: null writes [0], and an empty list writes
                // [1, 0].
                if (answer == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(answer.size)
                    for (choice in answer) {
                        choice.writeToParcel(parcel, flags)
                    }
                }
                // Same encoding as answer: flag, then size, then each Choice written recursively.
                if (user_answer == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(user_answer.size)
                    for (choice in user_answer) {
                        choice.writeToParcel(parcel, flags)
                    }
                }
                if (is_regrade == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (is_regrade) 1 else 0)
                }
                if (is_correct == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (is_correct) 1 else 0)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Choice> {
                /**
                 * Each `if (readInt() == 0) null else …` reads one int for null and two or more
                 * otherwise, which matches the writer's flag encoding.
                 */
                override fun createFromParcel(parcel: Parcel): Choice {
                    return Choice(
                        parcel.readInt(),
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else Content.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else List(parcel.readInt()) { createFromParcel(parcel) },
                        if (parcel.readInt() == 0) null else List(parcel.readInt()) { createFromParcel(parcel) },
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Choice?> {
                    return arrayOfNulls(size)
                }
            }

        }

        companion object CREATOR : Parcelable.Creator<Question> {
            /**
             * The arguments read in constructor order: number, id, type, desc, desc_answer, hint,
             * correct_answer, answer, materials, choice_list, is_correct, is_regrade, both scores,
             * is_change, answer_list.
             */
            override fun createFromParcel(parcel: Parcel): Question {
                return Question(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else Hint.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Hint.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readValue(Question::class.java.classLoader),
                    List(parcel.readInt()) { Content.CREATOR.createFromParcel(parcel) },
                    parcel.readValue(Question::class.java.classLoader),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    parcel.readInt() != 0,
                    parcel.readValue(Question::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Question?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The write order here must match the argument order in createFromParcel above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(number)
            parcel.writeInt(id)
            parcel.writeInt(type)
            parcel.writeString(desc)
            if (desc_answer == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                desc_answer.writeToParcel(parcel, flags)
            }
            if (hint == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                hint.writeToParcel(parcel, flags)
            }
            parcel.writeString(correct_answer)
            // writeValue records a type tag before the value, so readValue can rebuild it without
            // a flag.
            parcel.writeValue(answer)
            // material_list is non-null, so only its size is written. An empty list writes 0 and
            // reads back as empty.
            parcel.writeInt(material_list.size)
            for (content in material_list) {
                content.writeToParcel(parcel, flags)
            }
            parcel.writeValue(choice_list)
            if (is_correct == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (is_correct) 1 else 0)
            }
            if (is_regrade == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (is_regrade) 1 else 0)
            }
            // For a Float?, a score of 2.5 writes 1 then 2.5, and null writes only 0.
            if (user_answer_score == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(user_answer_score)
            }
            if (full_score == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(full_score)
            }
            // Written last but one so that answer_list's value follows it, matching the reader.
            parcel.writeInt(if (is_change) 1 else 0)
            parcel.writeValue(answer_list)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Links to the neighbouring sections. For is_display = true, section_id = 5 and id = null, the
     * writer emits 1, 1, 5, 0.
     */
    data class NextSection(
        val is_display: Boolean,
        val section_id: Int?,
        val id: Int?
    ) : Parcelable{
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (is_display) 1 else 0)
            if (section_id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(section_id)
            }
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<NextSection> {
            override fun createFromParcel(parcel: Parcel): NextSection {
                // The reader uses the same flag pattern: one int for a null field, two for a
                // present one.
                return NextSection(
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<NextSection?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<Section> {
        /**
         * name and exam_name are read with !!, which relies on the writer always storing non-null
         * strings there.
         */
        override fun createFromParcel(parcel: Parcel): Section {
            return Section(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Number?,
                BaseContentPeriod.CREATOR.createFromParcel(parcel),
                NextSection.CREATOR.createFromParcel(parcel),
                NextSection.CREATOR.createFromParcel(parcel),
                List(parcel.readInt()) { Question.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<Section?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each field here lines up one for one with the reads in CREATOR.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(number)
        parcel.writeInt(count_section)
        parcel.writeString(name)
        parcel.writeString(exam_name)
        parcel.writeSerializable(duration)
        // Each nested writeToParcel appends its fields to the same parcel, so this type's later
        // fields follow directly after the nested ones.
        content_period_timer.writeToParcel(parcel, flags)
        previous.writeToParcel(parcel, flags)
        next.writeToParcel(parcel, flags)
        // The count must come before the questions, because the reader sizes the list from it.
        parcel.writeInt(question_list.size)
        for (question in question_list) {
            question.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 marks that no file descriptors are carried in this parcel, which holds for every
     * type in this tree.
     */
    override fun describeContents(): Int {
        return 0
    }
}
