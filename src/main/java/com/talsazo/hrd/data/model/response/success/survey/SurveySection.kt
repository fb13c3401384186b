/*
 * Describes one survey section and flattens it, together with its optional list of questions, into
 * a Parcel. The id and name are always written, and content, type_display and image are written as
 * nullable strings. The type, question_count and question_list fields each sit behind an int flag
 * that is 0 for null and 1 for present. Each question writes itself and is rebuilt through
 * BaseQuestion.CREATOR, so the section's read order must mirror its write order field by field.
 */
package com.talsazo.hrd.data.model.response.success.survey

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseQuestion

data class SurveySection(
    val id: Int,
    val name: String,
    val content: String?,
    val type: Int?,
    val type_display: String?,
    val image: String?,
    val question_count: Int?,
    val question_list: List<BaseQuestion>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeInt(id)
        dest?.writeString(name)
        dest?.writeString(content)

        if (type == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest.writeInt(type)
        }

        dest?.writeString(type_display)
        dest?.writeString(image)

        if (question_count == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest.writeInt(question_count)
        }

        // A present list is written as flag 1, then its size, then each question's data, so two
        // questions give 1, 2, q1, q2.
        if (question_list == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest.writeInt(question_list.size)
            question_list.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SurveySection> {
        override fun createFromParcel(dest: Parcel): SurveySection {

            val id: Int = dest?.readInt()!!
            // The !! makes a null name in the parcel throw a NullPointerException instead of
            // building a section with a null required field.
            val name: String = dest.readString()!!
            val content: String? = dest.readString()
            val type: Int?
            val type_display: String?
            val image: String?
            val question_count: Int?
            val question_list: ArrayList<BaseQuestion>?

            when (dest.readInt()) {
                0 -> type = null
                else -> {
                    type = dest.readInt()
                }
            }

            type_display = dest.readString()
            image = dest.readString()

            when (dest.readInt()) {
                0 -> question_count = null
                else -> {
                    question_count = dest.readInt()
                }
            }

            // A nonzero flag followed by a size of 0 yields an empty list, which is distinct from
            // the null produced by flag 0.
            when (dest.readInt()) {
                0 -> question_list = null
                else -> {
                    val questionListSize = dest.readInt()
                    question_list = ArrayList<BaseQuestion>(questionListSize)
                    for (i in 0 until questionListSize) {
                        question_list?.add(BaseQuestion.CREATOR.createFromParcel(dest))
                    }
                }
            }

            return SurveySection(
                id, name, content,
                type, type_display, image, question_count, question_list
            )
        }

        override fun newArray(size: Int): Array<SurveySection?> {
            return arrayOfNulls(size)
        }

    }
}
