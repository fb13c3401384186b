/*
 * Stores one course record and lets Android components pass it to each other as a Parcelable, with
 * the read and write code written by hand. writeToParcel flattens the fields in constructor order,
 * and createFromParcel reads them back in that same order to rebuild the object. Each nullable
 * value is preceded by an int flag: 0 means null, and 1 means the value follows. Each list is
 * written as that flag, then its size, then its elements. Nested types write and read themselves
 * through their own writeToParcel and createFromParcel. Because both methods must walk the fields
 * in exactly the same sequence, adding, removing or reordering a field means changing both methods
 * and the constructor arguments together.
 */
package com.talsazo.hrd.data.model.response.success.course

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * The order of these parameters is the order in which createFromParcel supplies its arguments by
 * position. capacity and is_messenger are non-null and have defaults, so they are written with no
 * null flag. Every other non-String field is nullable and carries a flag.
 */
data class NewCourse(
    val id: Int,
    val code: String?,
    val name: String?,
    val overview: String?,
    val desc: String?,
    val condition: String?,
    val image: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_period: BaseContentPeriod?,
    val type_access: Int?,
    val type_enroll: Int?,
    val capacity: Int = 0,
    val is_display: Boolean?,
    val duration: String?,
    val duration_expire: Int?,
    val transaction: Transaction?,
    val section_list: ArrayList<Material>?,
    val instructor_list: ArrayList<Instructor>?,
    val is_access_content: Boolean?,
    val is_allow_cancel: Boolean?,
    val is_dependency: Boolean?,
    val source: String?,
    val is_review: Boolean?,
    val is_review_submit: Boolean?,
    val review: ReviewScore?,
    val material_count_list: List<MaterialCount>?,
    val count_view: Int?,
    val count_survey: Int?,
    val count_section: Int?,
    val count_material: Int?,
    val count_transaction: Int?,
    val is_certificate: Boolean?,
    val progress: BaseProgress?,
    val label: String?,
    val content_type: BaseContentType?,
    val datetime_create: String?,
    val is_messenger: Boolean = false,
    val enroll_condition: BaseEnrollCondition?
) : Parcelable {
    /**
     * Naming the companion CREATOR exposes the static CREATOR field that the Android framework
     * looks up to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<NewCourse> {
        /**
         * Reads the parcel in exactly the order writeToParcel wrote it, so a parcel produced by
         * any other writer will shift every later field.
         */
        override fun createFromParcel(parcel: Parcel): NewCourse {
            // Each argument uses up exactly the ints or strings that writeToParcel wrote for its
            // field. For example, if type_access is 5, the writer emits 1 and then 5, so the flag
            // read here is 1 and the next readInt returns 5. If type_access is null, only 0 was
            // written, and nothing more is read for that field.
            return NewCourse(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Category.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else BaseContentPeriod.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt().let { coursesSize ->
                    ArrayList<Material>(coursesSize).apply {
                        // After a flag of 1, the next int is the element count, which also sets
                        // the initial capacity of the list. For example, two sections arrive as 1,
                        // 2 and then two Material payloads, and this loop reads exactly two of
                        // them.
                        for (i in 0 until coursesSize) {
                            add(Material.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt().let { coursesSize ->
                    ArrayList<Instructor>(coursesSize).apply {
                        // Reads instructors with the same flag, count and element layout used for
                        // sections.
                        for (i in 0 until coursesSize) {
                            add(Instructor.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ReviewScore.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt().let { coursesSize ->
                    ArrayList<MaterialCount>(coursesSize).apply {
                        // Builds an ArrayList, which is then stored in a field declared as List.
                        for (i in 0 until coursesSize) {
                            add(MaterialCount.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else BaseProgress.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else BaseEnrollCondition.createFromParcel(parcel)
            )
        }

        /**
         * Lets the framework allocate a typed array of the given size, with every slot null, which
         * it then fills.
         */
        override fun newArray(size: Int): Array<NewCourse?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Passes flags unchanged to every nested writeToParcel call.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Strings go straight to writeString, which accepts null, and readString returns that null
        // on the other side, so strings need no flag.
        out.writeInt(id)
        out.writeString(code)
        out.writeString(name)
        out.writeString(overview)
        out.writeString(desc)
        out.writeString(condition)
        out.writeString(image)
        // Nested objects use the pattern of 0 for null, or 1 followed by the object writing its
        // own fields.
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
        if (provider == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            provider.writeToParcel(out, flags)
        }
        if (content_period == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            content_period.writeToParcel(out, flags)
        }
        // A nullable Int needs a separate flag because every int value, 0 included, is a valid
        // value and none can serve as a null marker.
        if (type_access == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type_access)
        }
        if (type_enroll == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type_enroll)
        }
        // capacity is written with no flag, which matches the plain parcel.readInt() on the reader
        // side.
        out.writeInt(capacity)
        // A nullable Boolean takes two ints: the flag, then 1 for true or 0 for false. For
        // example, false is written as 1, 0, and null as a single 0. The reader turns the second
        // int back into a Boolean by testing it against zero.
        if (is_display == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_display) 1 else 0)
        }
        out.writeString(duration)
        if (duration_expire == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(duration_expire)
        }
        if (transaction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            transaction.writeToParcel(out, flags)
        }
        // Writes the flag, then the size, then each element. The reader trusts the size, so the
        // number of elements written must equal it.
        if (section_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(section_list.size)
            for (i in 0 until section_list.size) {
                section_list[i].writeToParcel(out, flags)
            }
        }
        // Instructors follow the same layout, immediately after the sections.
        if (instructor_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(instructor_list.size)
            for (i in 0 until instructor_list.size) {
                instructor_list[i].writeToParcel(out, flags)
            }
        }
        if (is_access_content == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_access_content) 1 else 0)
        }
        if (is_allow_cancel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_allow_cancel) 1 else 0)
        }
        if (is_dependency == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_dependency) 1 else 0)
        }
        // source sits between is_dependency and is_review in the stream, and the reader expects a
        // string at exactly this position.
        out.writeString(source)
        if (is_review == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_review) 1 else 0)
        }
        if (is_review_submit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_review_submit) 1 else 0)
        }
        // The review score is written by its own writeToParcel and read back with
        // ReviewScore.createFromParcel.
        if (review == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            review.writeToParcel(out, flags)
        }
        // Uses the same flag, size and element layout as the other lists, even though the field is
        // declared as List.
        if (material_count_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(material_count_list.size)
            for (i in 0 until material_count_list.size) {
                material_count_list[i].writeToParcel(out, flags)
            }
        }
        // The five count fields each use the nullable Int layout, and the reader consumes them in
        // this order: view, survey, section, material, transaction.
        if (count_view == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_view)
        }
        if (count_survey == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_survey)
        }
        if (count_section == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_section)
        }
        if (count_material == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_material)
        }
        if (count_transaction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_transaction)
        }
        // is_certificate uses the two-int nullable Boolean layout.
        if (is_certificate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_certificate) 1 else 0)
        }
        // progress is the last nested object before the label string.
        if (progress == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            progress.writeToParcel(out, flags)
        }
        out.writeString(label)
        // content_type is read back through BaseContentType.CREATOR.
        if (content_type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            content_type.writeToParcel(out, flags)
        }
        // datetime_create is followed by is_messenger, which is written as a bare 1 or 0 with no
        // null flag because the field is non-null.
        out.writeString(datetime_create)
        out.writeInt(if (is_messenger) 1 else 0)
        // enroll_condition is the final value in the stream. Any new field added after it must
        // also be read at the end of createFromParcel.
        if (enroll_condition == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            enroll_condition.writeToParcel(out, flags)
        }

    }
}
