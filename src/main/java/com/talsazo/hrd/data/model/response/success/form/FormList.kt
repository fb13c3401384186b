/*
 * Carries a form, its sections, questions, content and linked request form through an Android
 * Parcel, so the whole structure can be passed between components as one object. Each
 * writeToParcel writes fields in a fixed order, and the matching CREATOR.createFromParcel reads
 * them back in exactly that order, so a change to one side must be mirrored on the other or every
 * later field is misread. Nested values hand off to their own writeToParcel and CREATOR, including
 * BaseQuestion and Section.NextSection. Lists are written as a count followed by that many items.
 */
package com.talsazo.hrd.data.model.response.success.form

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.exam.Section

data class FormList(
    val id: Int,
    val name: String?,
    val desc: String?,
    val content: Content?,
    val is_optional: Boolean?,
    val section_list: List<SectionForm>?,
    val question_list: ArrayList<BaseQuestion>?,
    val count_section: Int?,
    val count_max_section: Int?,
    val previous: Section.NextSection?,
    val next: Section.NextSection?,
    val is_editor: Boolean?,
    val request_form: RequestForm?
) : Parcelable {

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // id and the two strings need no presence flag: id is non-null, and Parcel.writeString
        // accepts null and readString gives it back.
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(desc)
        if (content == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            content.writeToParcel(dest, flags)
        }
        if (is_optional == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A Boolean takes two ints here: a non-null false writes 1, 0 and a null writes only
            // 0.
            dest.writeInt(if (is_optional) 1 else 0)
        }
        if (section_list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count comes before the items, so an empty list writes 1, 0 and reads back as an
            // empty list, not null. For two sections it writes 1, 2, then both section bodies.
            dest.writeInt(section_list.size)
            for (form in section_list) {
                form.writeToParcel(dest, flags)
            }
        }
        if (question_list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(question_list.size)
            for (question in question_list) {
                // Each entry is rebuilt on read through BaseQuestion.CREATOR, so what
                // question.writeToParcel emits must be exactly what that creator consumes.
                question.writeToParcel(dest, flags)
            }
        }
        if (count_section == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(count_section)
        }
        if (count_max_section == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(count_max_section)
        }
        if (previous == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // previous and next share the type Section.NextSection, so swapping these two blocks
            // would not fail but would swap the values on read.
            previous.writeToParcel(dest, flags)
        }
        if (next == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            next.writeToParcel(dest, flags)
        }
        if (is_editor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_editor) 1 else 0)
        }
        if (request_form == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            request_form.writeToParcel(dest, flags)
        }
    }

    /**
     * Returning 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FormList> {
        override fun createFromParcel(parcel: Parcel): FormList {
            // Kotlin evaluates these arguments left to right, in constructor parameter order, and
            // that order matches the write order. Each readInt() == 0 check consumes the presence
            // flag before the value it guards is read.
            return FormList(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Content.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    // The list is pre-sized with the stored count, and the loop reads exactly that
                    // many section bodies, leaving the parcel positioned at question_list's flag.
                    val size = parcel.readInt()
                    val list = ArrayList<SectionForm>(size)
                    for (i in 0 until size) {
                        list.add(SectionForm.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // An ArrayList is built here because question_list is declared as
                    // ArrayList<BaseQuestion>.
                    val list = ArrayList<BaseQuestion>(size)
                    for (i in 0 until size) {
                        list.add(BaseQuestion.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else Section.NextSection.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Section.NextSection.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else RequestForm.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Required by Parcelable.Creator for creating typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<FormList?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The form field is nullable and gets a presence flag. content_type and is_form_submit are
     * non-null, so they are written directly with no flag.
     */
    data class Content(
        val id: Int,
        val form: Form?,
        val content_type: Int,
        val is_form_submit: Boolean
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            if (form == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                form.writeToParcel(dest, flags)
            }
            dest.writeInt(content_type)
            // The Boolean is stored as 1 or 0; on read, any non-zero int becomes true.
            dest.writeInt(if(is_form_submit) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Form.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    0 != parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * All three fields are written with no flags: id and is_optional are non-null, and name's
         * null case is handled by writeString.
         */
        data class Form(
            val id: Int,
            val name: String?,
            val is_optional: Boolean
        ) : Parcelable {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(id)
                dest.writeString(name)
                dest.writeInt(if(is_optional) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Form> {
                override fun createFromParcel(parcel: Parcel): Form {
                    return Form(
                        parcel.readInt(),
                        parcel.readString(),
                        0 != parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Form?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Here the list itself is non-null, but each entry may be null, so every entry carries its own
     * presence flag. FormList.question_list is the reverse: one flag for the whole list and none
     * per entry.
     */
    data class SectionForm(
        val id: Int,
        val name: String,
        val question_list: List<BaseQuestion?>,
        val sort: Int
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeInt(question_list.size)
            for (question in question_list) {
                if (question == null) {
                    // A null entry writes only 0, so its slot takes one int instead of a question
                    // body.
                    dest.writeInt(0)
                    continue
                }
                dest.writeInt(1)
                question.writeToParcel(dest, flags)
            }
            // sort follows the list, so the reader must consume every entry before it reaches
            // sort.
            dest.writeInt(sort)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SectionForm> {
            override fun createFromParcel(parcel: Parcel): SectionForm {
                // name is non-null by type, so the writer always stores a string. If a null string
                // sits at that position, the !! throws a NullPointerException.
                return SectionForm(
                    parcel.readInt(),
                    parcel.readString()!!,
                    run {
                        // The run block reads the count, then reads each entry's flag and either
                        // adds null or parses a BaseQuestion, so the list keeps the same length
                        // and positions as when written.
                        val size = parcel.readInt()
                        val list = ArrayList<BaseQuestion?>(size)
                        for (i in 0 until size) {
                            list.add(if (parcel.readInt() == 0) null else BaseQuestion.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SectionForm?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The three fields are written straight through, because writeString and readString carry
     * nulls themselves.
     */
    data class RequestForm(
        val id: Int,
        val name: String?,
        val desc: String?
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeString(desc)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RequestForm> {
            override fun createFromParcel(parcel: Parcel): RequestForm {
                // The read order of id, name, desc matches the order writeToParcel writes them.
                return RequestForm(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<RequestForm?> {
                return arrayOfNulls(size)
            }
        }
    }
}
