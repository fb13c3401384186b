/*
 * Course holds one course record from a response and makes it Parcelable by hand so it can travel
 * in Intents and Bundles. writeToParcel flattens the fields into the Parcel in one fixed sequence,
 * and Creator.createFromParcel reads them back in exactly the same sequence, so any field added,
 * removed or moved must change in both places together. Each nullable field is preceded by a
 * presence int (0 for null, 1 for present), each list by a presence int and then its size, and
 * non-null fields are written bare. The companion CREATOR is the static field through which the
 * framework finds the Creator.
 */
package com.talsazo.hrd.data.model.response.success.course

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseProgressSnap
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * Defaults (capacity 0, most flags false, identification_is_verify true) apply only when a caller
 * omits the argument; createFromParcel passes every argument, so on unparcelling each value comes
 * from the Parcel, not from these defaults.
 */
data class Course(
    val id: Int,
    val code: String?,
    val name: String?,
    val overview: String?,
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val image: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_period: BaseContentPeriod?,
    val type_access: Int?,
    val type_enroll: Int?,
    val price: Float?,
    val discount_price: Float?,
    val capacity: Int = 0,
    val is_display: Boolean?,
    val duration: Number?,
    val duration_expire: Int?,
    val transaction: Transaction?,
    val section_list: ArrayList<Material>?,
    val instructor_list: ArrayList<Instructor>?,
    val is_access_content: Boolean?,
    val is_allow_cancel: Boolean?,
    val is_dependency: Boolean?,
    val is_discussion: Boolean?,
    val source: String?,
    val is_review: Boolean?,
    val is_review_submit: Boolean?,
    val review: ReviewScore?,
    val material_count_list: List<MaterialCount>?,
    val count_view: Int?,
    val count_survey: Int?,
    val count_additional: Int?,
    val count_section: Int?,
    val count_material: Int?,
    val count_material_required: Int?,
    val count_material_optional: Int?,
    val count_transaction: Int?,
    val is_certificate: Boolean?,
    val progress: BaseProgress?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val label: String?,
    val content_type: BaseContentType?,
    val datetime_create: String?,
    val is_messenger: Boolean = false,
    val extra: BaseTagType?,
    val identification: IdentifyStatus?,
    val competency_list: ArrayList<Competency>?,
    val enroll_condition: BaseEnrollCondition?,
    val count_discussions: Int?,
    val progress_snap: BaseProgressSnap?,
    val is_added_playlist: Boolean = false,
    val is_recommended: Boolean = false,
    val is_requested: Boolean = false,
    val identification_is_verify: Boolean = true,
    val is_coniclex: Boolean = false
) : Parcelable {
    // Returning 0 reports that the flattened form holds no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order below is the wire format: the reader has no field names or tags, only
    // position, so a write out of step with createFromParcel shifts every later read onto the
    // wrong bytes.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null and readString gives null back, so strings need no presence
        // flag, unlike the nullable numbers and objects below.
        out.writeInt(this.id)
        out.writeString(this.code)
        out.writeString(this.name)
        out.writeString(this.overview)
        out.writeString(this.desc)
        out.writeString(this.condition)
        out.writeString(this.contact)
        out.writeString(this.image)
        // Nested objects are written inline through their own writeToParcel, with no class name,
        // so the reader must call the matching CREATOR for the same type at the same point.
        if (this.category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.category.writeToParcel(out, flags)
        }
        if (this.provider == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.provider.writeToParcel(out, flags)
        }
        if (this.content_period == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.content_period.writeToParcel(out, flags)
        }
        // Nullable Int encoding: type_access = 3 writes the ints 1, 3; null writes only 0, so the
        // reader reads the flag first and reads the value only when the flag is not 0.
        if (this.type_access == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.type_access)
        }
        if (this.type_enroll == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.type_enroll)
        }
        // Floats use the same flag-then-value scheme; price = 9.5 writes int 1 then float 9.5.
        if (this.price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.price)
        }
        if (this.discount_price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.discount_price)
        }
        // capacity is non-null, so it is written as a single int with no flag, and the reader
        // reads it with one readInt.
        out.writeInt(this.capacity)
        // A nullable Boolean takes two ints: true writes 1, 1; false writes 1, 0; null writes just
        // 0.
        if (this.is_display == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.is_display) 1 else 0)
        }
        // duration is typed as Number, so it goes through Java serialization rather than a
        // presence flag; the reader casts the result back to Number?, and whatever concrete Number
        // subclass is stored must itself be Serializable.
        out.writeSerializable(this.duration)
        if (this.duration_expire == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.duration_expire)
        }
        if (this.transaction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The writer calls Transaction's own writeToParcel, while the reader obtains its
            // creator through kotlinx.parcelize's parcelableCreator instead of a CREATOR field.
            this.transaction.writeToParcel(out, flags)
        }
        // List encoding: a list of two materials writes 1, 2, then each Material in turn; an empty
        // list writes 1, 0, which stays distinct from null, which writes only 0.
        if (this.section_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.section_list.size)
            for (material in section_list)
                material.writeToParcel(out, flags)
        }
        if (this.instructor_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.instructor_list.size)
            for (instructor in instructor_list)
                instructor.writeToParcel(out, flags)
        }
        if (this.is_access_content == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.is_access_content) 1 else 0)
        }
        if (this.is_allow_cancel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.is_allow_cancel) 1 else 0)
        }
        if (this.is_dependency == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.is_dependency) 1 else 0)
        }
        if (this.is_discussion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.is_discussion) 1 else 0)
        }
        // source is a plain string, so it sits between the boolean flags without a presence int.
        out.writeString(this.source)
        if (this.is_review == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.is_review) 1 else 0)
        }
        if (this.is_review_submit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.is_review_submit) 1 else 0)
        }
        // review is a ReviewScore from this package and follows the same presence-then-inline
        // scheme as the other nested objects.
        if (this.review == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.review.writeToParcel(out, flags)
        }
        // Although declared as List, this field is rebuilt as an ArrayList on reading; only size
        // and element order survive the round trip.
        if (this.material_count_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.material_count_list.size)
            for (i in material_count_list)
                i.writeToParcel(out, flags)
        }
        // The eight count fields that follow are each encoded as flag then value, in this exact
        // order, matching the reader field by field.
        if (this.count_view == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.count_view)
        }
        if (this.count_survey == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.count_survey)
        }
        if (this.count_additional == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.count_additional)
        }
        if (this.count_section == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.count_section)
        }
        if (this.count_material == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.count_material)
        }
        if (this.count_material_required == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.count_material_required)
        }
        if (this.count_material_optional == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.count_material_optional)
        }
        if (this.count_transaction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.count_transaction)
        }
        if (this.is_certificate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.is_certificate) 1 else 0)
        }
        if (this.progress == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.progress.writeToParcel(out, flags)
        }
        // tag_list holds BaseTagType.TagContent elements, while extra further down is a whole
        // BaseTagType; each side must use the creator of its own type.
        if (this.tag_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.tag_list.size)
            for (i in tag_list)
                i.writeToParcel(out, flags)
        }
        // label and datetime_create are strings written directly, with null carried by writeString
        // itself.
        out.writeString(this.label)
        if (this.content_type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.content_type.writeToParcel(out, flags)
        }
        out.writeString(this.datetime_create)
        // is_messenger is non-null, so it is one int, 1 for true and 0 for false, with no presence
        // flag.
        out.writeInt(if (this.is_messenger) 1 else 0)
        if (this.extra == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.extra.writeToParcel(out, flags)
        }
        if (this.identification == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.identification.writeToParcel(out, flags)
        }
        if (this.competency_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.competency_list.size)
            for (i in competency_list)
                i.writeToParcel(out, flags)
        }
        if (this.enroll_condition == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.enroll_condition.writeToParcel(out, flags)
        }
        // count_discussions sits between enroll_condition and progress_snap here and must keep
        // that position in the reader.
        if (this.count_discussions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.count_discussions)
        }
        if (this.progress_snap == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.progress_snap.writeToParcel(out, flags)
        }
        // The five trailing non-null flags are one int each; they come last, so they are read only
        // after every nested object above has consumed exactly what it wrote.
        out.writeInt(if (this.is_added_playlist) 1 else 0)
        out.writeInt(if (this.is_recommended) 1 else 0)
        out.writeInt(if (this.is_requested) 1 else 0)
        out.writeInt(if (this.identification_is_verify) 1 else 0)
        out.writeInt(if (this.is_coniclex) 1 else 0)
    }

    // Kotlin evaluates named arguments in the order they appear at the call site, so the argument
    // list in createFromParcel doubles as the read order and must mirror writeToParcel line for
    // line.
    class Creator : Parcelable.Creator<Course> {
        /**
         * Gives an array of the requested size filled with nulls, as the framework expects when it
         * builds Course arrays.
         */
        override fun newArray(size: kotlin.Int): Array<Course?> {
            return arrayOfNulls(size)
        }

        /**
         * Each `if (parcel.readInt() == 0)` consumes the presence flag before deciding whether to
         * read a value, so a null field advances the Parcel by only one int.
         */
        override fun createFromParcel(parcel: Parcel): Course {
            return Course(
                id = parcel.readInt(),
                code = parcel.readString(),
                name = parcel.readString(),
                overview = parcel.readString(),
                desc = parcel.readString(),
                condition = parcel.readString(),
                contact = parcel.readString(),
                image = parcel.readString(),
                category = if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(
                    parcel
                ),
                provider = if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(
                    parcel
                ),
                content_period = if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(
                    parcel
                ),
                type_access = if (parcel.readInt() == 0) null else parcel.readInt(),
                type_enroll = if (parcel.readInt() == 0) null else parcel.readInt(),
                price = if (parcel.readInt() == 0) null else parcel.readFloat(),
                discount_price = if (parcel.readInt() == 0) null else parcel.readFloat(),
                capacity = parcel.readInt(),
                is_display = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                duration = parcel.readSerializable() as Number?,
                duration_expire = if (parcel.readInt() == 0) null else parcel.readInt(),
                transaction = if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(
                    parcel
                ),
                section_list = if (parcel.readInt() == 0) null else ArrayList<Material>().apply {
                    // The range `0 until parcel.readInt()` reads the size once, when the range is
                    // built; each iteration then reads one Material, so a size of 0 reads nothing
                    // further.
                    for (i in 0 until parcel.readInt())
                        this.add(Material.CREATOR.createFromParcel(parcel))
                },
                instructor_list = if (parcel.readInt() == 0) null else ArrayList<Instructor>().apply {
                    // Same scheme for instructors: the size int was written right after the
                    // presence flag, followed by that many Instructor records.
                    for (i in 0 until parcel.readInt())
                        this.add(Instructor.CREATOR.createFromParcel(parcel))
                },
                is_access_content = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                is_allow_cancel = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                is_dependency = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                is_discussion = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                source = parcel.readString(),
                is_review = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                is_review_submit = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                review = if (parcel.readInt() == 0) null else ReviewScore.CREATOR.createFromParcel(
                    parcel
                ),
                material_count_list = if (parcel.readInt() == 0) null else ArrayList<MaterialCount>().apply {
                    // MaterialCount elements go into an ArrayList, which satisfies the List type
                    // of material_count_list.
                    for (i in 0 until parcel.readInt())
                        this.add(MaterialCount.CREATOR.createFromParcel(parcel))
                },
                count_view = if (parcel.readInt() == 0) null else parcel.readInt(),
                count_survey = if (parcel.readInt() == 0) null else parcel.readInt(),
                count_additional = if (parcel.readInt() == 0) null else parcel.readInt(),
                count_section = if (parcel.readInt() == 0) null else parcel.readInt(),
                count_material = if (parcel.readInt() == 0) null else parcel.readInt(),
                count_material_required = if (parcel.readInt() == 0) null else parcel.readInt(),
                count_material_optional = if (parcel.readInt() == 0) null else parcel.readInt(),
                count_transaction = if (parcel.readInt() == 0) null else parcel.readInt(),
                is_certificate = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                progress = if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(
                    parcel
                ),
                tag_list = if (parcel.readInt() == 0) null else ArrayList<BaseTagType.TagContent>().apply {
                    // Elements are rebuilt with the nested TagContent creator, matching the
                    // per-element writeToParcel calls in the writer.
                    for (i in 0 until parcel.readInt())
                        this.add(BaseTagType.TagContent.CREATOR.createFromParcel(parcel))
                },
                label = parcel.readString(),
                content_type = if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(
                    parcel
                ),
                datetime_create = parcel.readString(),
                is_messenger = parcel.readInt() != 0,
                extra = if (parcel.readInt() == 0) null else BaseTagType.CREATOR.createFromParcel(
                    parcel
                ),
                identification = if (parcel.readInt() == 0) null else IdentifyStatus.CREATOR.createFromParcel(
                    parcel
                ),
                competency_list = if (parcel.readInt() == 0) null else ArrayList<Competency>().apply {
                    // Competency elements are read by the same size-then-elements loop.
                    for (i in 0 until parcel.readInt())
                        this.add(Competency.CREATOR.createFromParcel(parcel))
                },
                enroll_condition = if (parcel.readInt() == 0) null else BaseEnrollCondition.CREATOR.createFromParcel(
                    parcel
                ),
                count_discussions = if (parcel.readInt() == 0) null else parcel.readInt(),
                progress_snap = if (parcel.readInt() == 0) null else BaseProgressSnap.CREATOR.createFromParcel(
                    parcel
                ),
                is_added_playlist = parcel.readInt() != 0,
                is_recommended = parcel.readInt() != 0,
                is_requested = parcel.readInt() != 0,
                identification_is_verify = parcel.readInt() != 0,
                is_coniclex = parcel.readInt() != 0
            )
        }
    }

    // The framework looks up a static CREATOR field on Parcelable classes when it unparcels them.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Course> = Creator()
    }
}
