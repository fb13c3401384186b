/*
 * Holds one learning path record and lets Android carry it between components by flattening it
 * into a Parcel and rebuilding it. writeToParcel emits the fields in declaration order, the
 * private Parcel constructor reads them back in that same order, and the CREATOR companion hands
 * Parcelable.Creator calls to that constructor. Nested models write themselves through their own
 * writeToParcel, and lists are sent as a count followed by each element. Both sides must stay in
 * lockstep: adding, dropping or reordering one field on only one side shifts every later read and
 * yields wrong values or a failed read.
 */
package com.talsazo.hrd.data.model.response.success.learningpath

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentLevel
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseProgressSnap
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * Every property is a constructor parameter, so the data class equality, copy and toString cover
 * all of them. The non-null ones (id, capacity, content_count_list, type_learning_path and the
 * defaulted flags) are written with no presence marker, while the nullable ones carry one.
 * Defaults apply only to direct construction; the Parcel constructor passes every argument
 * explicitly.
 */
data class LearningPath(
    val id: Int,
    val code: String?,
    val name: String?,
    val overview: String?,
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val price: Float?,
    val discount_price: Float?,
    val image: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_period_enroll: BaseContentPeriod?,
    val type_access: Int?,
    val type_enroll: Int?,
    val capacity: Int = 0,
    val is_display: Boolean?,
    val duration: Number?,
    val duration_expire: Int?,
    val transaction: Transaction?,
    val section_list: ArrayList<Material>?,
    val is_dependency: Boolean?,
    val is_access_content: Boolean?,
    val is_allow_cancel: Boolean?,
    val is_review: Boolean?,
    val is_review_submit: Boolean?,
    val review: ReviewScore?,
    val material_count_list: List<MaterialCount>?,
    val count_view: Int?,
    val count_survey: Int?,
    val count_additional: Int?,
    val count_section: Int?,
    val count_item: Int?,
    val count_transaction: Int?,
    val is_certificate: Boolean?,
    val progress: BaseProgress?,
    val label: String?,
    val content_type: BaseContentType?,
    val datetime_create: String?,
    val content_count_list: ArrayList<Onboard.Content>,
    val is_messenger: Boolean = false,
    val enroll_condition: BaseEnrollCondition?,
    val content_level: BaseContentLevel?,
    val theme_config: BaseThemeConfig?,
    val datetime_start: String?,
    val datetime_end: String?,
    val datetime_expire: String?,
    val type_learning_path: Int = 0,
    val competency_list: ArrayList<Competency>?,
    val count_waiting_approve_transaction: Int?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val progress_snap: BaseProgressSnap?,
    val is_added_playlist: Boolean = false,
    val is_recommended: Boolean = false,
    val is_requested: Boolean = false
) : Parcelable {

    // Nullable values are preceded by a 0/1 presence flag
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readSerializable() as Number?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<Material>().apply {
            // The element count is read first, and repeat then pulls that many Materials. For
            // example, a two-item section_list is written as 1, 2, then two Material blobs, and it
            // reads back as flag 1, count 2 and two createFromParcel calls. A count of 0 gives an
            // empty list, which differs from a null list (flag 0).
            repeat(parcel.readInt()) { add(Material.CREATOR.createFromParcel(parcel)) }
        },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ReviewScore.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<MaterialCount>().apply {
            // Although material_count_list is declared as a List, it is always rebuilt here as an
            // ArrayList. A caller that compares it by type rather than by contents could see a
            // difference after the round trip.
            repeat(parcel.readInt()) { add(MaterialCount.CREATOR.createFromParcel(parcel)) }
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        ArrayList<Onboard.Content>().apply {
            // content_count_list is non-null, so the count comes straight after datetime_create
            // with no presence flag. An empty list is written and read as a single 0.
            repeat(parcel.readInt()) { add(Onboard.Content.CREATOR.createFromParcel(parcel)) }
        },
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else BaseEnrollCondition.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else BaseContentLevel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else BaseThemeConfig.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else ArrayList<Competency>().apply {
            // Competencies use the same sequence as the other nullable lists: the presence flag,
            // then the count, then each element.
            repeat(parcel.readInt()) { add(Competency.CREATOR.createFromParcel(parcel)) }
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ArrayList<BaseTagType.TagContent>().apply {
            // Tag entries are rebuilt through BaseTagType.TagContent.CREATOR, so they must have
            // been written by TagContent.writeToParcel.
            repeat(parcel.readInt()) { add(BaseTagType.TagContent.CREATOR.createFromParcel(parcel)) }
        },
        if (parcel.readInt() == 0) null else BaseProgressSnap.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    // Mirrors the private constructor step for step, and flags is passed unchanged into every
    // nested writeToParcel call. Strings go through writeString with no extra flag, because Parcel
    // encodes a null string itself and readString returns it as null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(overview)
        parcel.writeString(desc)
        parcel.writeString(condition)
        parcel.writeString(contact)
        // A nullable Float takes two slots when present and one when absent. A price of 9.5 writes
        // 1 then 9.5, and a null price writes only 0.
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(price)
        }
        if (discount_price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(discount_price)
        }
        parcel.writeString(image)
        // Nested objects follow the same framing: a 0 for null, or a 1 followed by whatever the
        // object's own writeToParcel emits.
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        if (provider == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            provider.writeToParcel(parcel, flags)
        }
        if (content_period_enroll == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_period_enroll.writeToParcel(parcel, flags)
        }
        if (type_access == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type_access)
        }
        if (type_enroll == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type_enroll)
        }
        // capacity is non-null, so it is written bare. The reader takes the int directly, without
        // checking for a flag first.
        parcel.writeInt(capacity)
        // A nullable Boolean is written as two ints, so three states survive the round trip. null
        // writes 0, false writes 1,0 and true writes 1,1. The reader turns the second int back
        // into a Boolean with != 0.
        if (is_display == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_display) 1 else 0)
        }
        // duration is a Number, which Java makes Serializable, so it goes through Java
        // serialization instead of a flag. A null is handled by writeSerializable, and the reader
        // casts the result back to Number?.
        parcel.writeSerializable(duration)
        if (duration_expire == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration_expire)
        }
        // On the read side, Transaction's creator comes from the parcelize parcelableCreator
        // helper instead of a CREATOR reference. It still expects exactly the bytes that
        // transaction.writeToParcel produces here.
        if (transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transaction.writeToParcel(parcel, flags)
        }
        // The size is written before the elements because the reader's repeat loop needs the count
        // before it can read any Material.
        if (section_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(section_list.size)
            for (material in section_list) {
                material.writeToParcel(parcel, flags)
            }
        }
        if (is_dependency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_dependency) 1 else 0)
        }
        if (is_access_content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_access_content) 1 else 0)
        }
        if (is_allow_cancel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_allow_cancel) 1 else 0)
        }
        if (is_review == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_review) 1 else 0)
        }
        if (is_review_submit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_review_submit) 1 else 0)
        }
        if (review == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            review.writeToParcel(parcel, flags)
        }
        // material_count_list uses the same flag, size and elements sequence as section_list.
        if (material_count_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(material_count_list.size)
            for (count in material_count_list) {
                count.writeToParcel(parcel, flags)
            }
        }
        // The six count fields from count_view to count_transaction each use the flag-then-int
        // pattern, in this exact order.
        if (count_view == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_view)
        }
        if (count_survey == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_survey)
        }
        if (count_additional == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_additional)
        }
        if (count_section == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_section)
        }
        if (count_item == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_item)
        }
        if (count_transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_transaction)
        }
        if (is_certificate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_certificate) 1 else 0)
        }
        if (progress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress.writeToParcel(parcel, flags)
        }
        // label sits between progress and content_type in both methods, and its null is handled by
        // writeString itself.
        parcel.writeString(label)
        if (content_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_type.writeToParcel(parcel, flags)
        }
        parcel.writeString(datetime_create)
        // There is no null check here because content_count_list is non-null. Only the size and
        // the elements are written, which matches the unflagged read in the constructor.
        parcel.writeInt(content_count_list.size)
        for (content in content_count_list) {
            content.writeToParcel(parcel, flags)
        }
        // is_messenger is non-null, so it takes a single 1/0 int, unlike the two-int form used for
        // nullable Booleans.
        parcel.writeInt(if (is_messenger) 1 else 0)
        if (enroll_condition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            enroll_condition.writeToParcel(parcel, flags)
        }
        if (content_level == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_level.writeToParcel(parcel, flags)
        }
        if (theme_config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            theme_config.writeToParcel(parcel, flags)
        }
        // The three date strings are written in the order start, end, expire. Swapping any two of
        // them on only one side would silently exchange their values.
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        parcel.writeString(datetime_expire)
        // type_learning_path is a non-null Int and is written without a flag.
        parcel.writeInt(type_learning_path)
        if (competency_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(competency_list.size)
            for (competency in competency_list) {
                competency.writeToParcel(parcel, flags)
            }
        }
        // count_waiting_approve_transaction comes between competency_list and tag_list, and it is
        // flagged because it is nullable.
        if (count_waiting_approve_transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_waiting_approve_transaction)
        }
        if (tag_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tag_list.size)
            for (content in tag_list) {
                content.writeToParcel(parcel, flags)
            }
        }
        // progress_snap is the last nullable field, and only the three bare flags follow it.
        if (progress_snap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress_snap.writeToParcel(parcel, flags)
        }
        // These three non-null Booleans are the last values in the stream. The constructor's final
        // three reads consume them in the same order: is_added_playlist, is_recommended,
        // is_requested.
        parcel.writeInt(if (is_added_playlist) 1 else 0)
        parcel.writeInt(if (is_recommended) 1 else 0)
        parcel.writeInt(if (is_requested) 1 else 0)
    }

    // Returns 0 because nothing written here needs special handling by the platform, such as a
    // file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR, which is the field name the Android runtime looks up to
    // rebuild a Parcelable. createFromParcel only delegates to the private constructor, which
    // holds all the read logic.
    companion object CREATOR : Parcelable.Creator<LearningPath> {
        override fun createFromParcel(parcel: Parcel): LearningPath {
            return LearningPath(parcel)
        }

        /**
         * Used when a Parcel reads an array of LearningPath. The slots start as null and are
         * filled afterwards.
         */
        override fun newArray(size: Int): Array<LearningPath?> {
            return arrayOfNulls(size)
        }
    }
}
