/*
 * Carries the fields of an activity record and lets Android pass it between components as a
 * Parcel. writeToParcel writes every field in constructor order, and the CREATOR companion
 * rebuilds an instance by reading that same sequence back as positional constructor arguments. The
 * two sides share no state, but they depend on matching order and encoding: a field added, removed
 * or moved must change at the same position in both. Nested objects and list elements delegate to
 * their own writeToParcel and creators, so the whole format holds only while each of those stays
 * symmetric too.
 */
package com.talsazo.hrd.data.model.response.success.activity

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
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * The defaults on capacity and the boolean fields apply only when Kotlin code omits those
 * arguments; createFromParcel always passes every argument explicitly, so the defaults never take
 * effect there.
 */
data class Activity(
    val id: Int,
    val code: String?,
    val name: String,
    val label: String?,
    val overview: String?,
    val image: String?,
    val count_view: Int,
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val duration_expire: Int?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_period_enroll: BaseContentPeriod?,
    val transaction: Transaction?,
    val is_dependency: Boolean = false,
    val is_certificate: Boolean = false,
    val progress: BaseProgress?,
    val type_access: Int?,
    val count_transaction: Int?,
    val capacity: Int = 0,
    val type_enroll: Int?,
    val is_messenger: Boolean = false,
    val enroll_condition: BaseEnrollCondition?,
    val content_type: BaseContentType?,
    val competency_list: ArrayList<Competency>?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val progress_snap: BaseProgressSnap?,
    val is_added_playlist: Boolean = false,
    val is_allow_cancel: Boolean = false,
    val is_recommended: Boolean = false,
    val is_requested: Boolean = false,
): Parcelable {

    // Nullable values are written with a leading 0/1 presence flag
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        // Strings need no presence flag because writeString encodes null itself. name is
        // non-nullable, which is why its reader asserts with !! while the other strings are read
        // as nullable.
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeString(overview)
        parcel.writeString(image)
        parcel.writeInt(count_view)
        parcel.writeString(desc)
        parcel.writeString(condition)
        parcel.writeString(contact)
        // For example, duration_expire = 30 writes 1 then 30, while null writes only 0. The reader
        // sees 0 and skips the value read, so the next field lines up either way.
        if (duration_expire == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(duration_expire)
        }
        if (category == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // A nested object is written inline with no length prefix, so Category's creator must
            // consume exactly what Category.writeToParcel produced, or every later field shifts.
            category.writeToParcel(parcel, flags)
        }
        if (provider == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            provider.writeToParcel(parcel, flags)
        }
        if (content_period_enroll == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            content_period_enroll.writeToParcel(parcel, flags)
        }
        if (transaction == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            transaction.writeToParcel(parcel, flags)
        }
        // Booleans travel as ints and are read back with != 0, so any nonzero value comes back as
        // true.
        parcel.writeInt(if (is_dependency) 1 else 0)
        parcel.writeInt(if (is_certificate) 1 else 0)
        if (progress == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            progress.writeToParcel(parcel, flags)
        }
        if (type_access == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(type_access)
        }
        if (count_transaction == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(count_transaction)
        }
        // capacity is a non-null Int and is written bare with no flag, and its reader slot
        // likewise reads it directly.
        parcel.writeInt(capacity)
        if (type_enroll == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(type_enroll)
        }
        parcel.writeInt(if (is_messenger) 1 else 0)
        if (enroll_condition == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            enroll_condition.writeToParcel(parcel, flags)
        }
        if (content_type == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            content_type.writeToParcel(parcel, flags)
        }
        // Lists write a presence flag, then the size, then each element. Two competencies write 1,
        // 2, A, B. An empty list writes 1, 0 and comes back as an empty list rather than null.
        if (competency_list == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(competency_list.size)
            competency_list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (tag_list == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(tag_list.size)
            tag_list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (progress_snap == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            progress_snap.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (is_added_playlist) 1 else 0)
        parcel.writeInt(if (is_allow_cancel) 1 else 0)
        parcel.writeInt(if (is_recommended) 1 else 0)
        parcel.writeInt(if (is_requested) 1 else 0)
    }

    /**
     * Returning 0 reports that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that the Parcelable framework
     * looks up when it recreates an Activity.
     */
    companion object CREATOR : Parcelable.Creator<Activity> {
        override fun createFromParcel(parcel: Parcel): Activity {
            // Kotlin evaluates the arguments left to right, so each flag read happens just before
            // the value it guards, mirroring writeToParcel. Transaction is rebuilt through
            // parcelize's parcelableCreator rather than a hand-written CREATOR, so its format is
            // whatever that generated creator reads.
            return Activity(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else BaseEnrollCondition.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else arrayListOf<Competency>().apply {
                    // The size is read only after the flag shows the list is present, matching the
                    // writer, which writes the size inside the non-null branch.
                    val size = parcel.readInt()
                    // With size 2, this loop calls the creator twice, and each call consumes one
                    // element's fields before the next starts.
                    for (i in 0 until size) add(Competency.CREATOR.createFromParcel(parcel))
                },
                if (parcel.readInt() == 0) null else arrayListOf<BaseTagType.TagContent>().apply {
                    // The tag list follows the same flag, size and elements layout as the
                    // competency list above.
                    val size = parcel.readInt()
                    for (i in 0 until size) add(BaseTagType.TagContent.CREATOR.createFromParcel(parcel))
                },
                if (parcel.readInt() == 0) null else BaseProgressSnap.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        /**
         * The framework fills this array itself, so it starts with every slot null and has the
         * requested length.
         */
        override fun newArray(size: Int): Array<Activity?> {
            return arrayOfNulls(size)
        }
    }
}
