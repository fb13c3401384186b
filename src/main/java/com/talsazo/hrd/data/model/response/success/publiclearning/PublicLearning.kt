/*
 * Carries one public-learning record, the type that Services.callPublicLearningDetail decodes, and
 * lets it travel between Android components as a Parcelable. writeToParcel flattens the 27
 * properties into a Parcel in constructor order. CREATOR.createFromParcel reads them back by
 * position in that same order and rebuilds nested objects through their own creators. Nullable
 * nested objects, Ints and Booleans carry a presence flag, while Strings and non-null values do
 * not. The two methods share no state except that implicit layout, so a change to one must be
 * mirrored in the other.
 */
package com.talsazo.hrd.data.model.response.success.publiclearning

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgressSnap
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * As a data class, equals, hashCode, toString and copy cover all 27 constructor properties, so two
 * instances that differ only in count_view are unequal.
 */
data class PublicLearning(
    val id: Int,
    val code: String?,
    val name: String?,
    val image: String?,
    val desc: String?,
    val url: String?,
    val content_type: BaseContentType?,
    val datetime_start: String?,
    val datetime_end: String?,
    val duration_expire: Int,
    val category: Category?,
    val count_transaction: Int?,
    val count_view: Int = 0,
    val transaction: Transaction?,
    val label: String?,
    val provider: ContentProvider?,
    val is_dependency : Boolean?,
    val is_messenger : Boolean  = false,
    val enroll_condition: BaseEnrollCondition?,
    val is_attachment: Boolean?,
    val is_comment: Boolean?,
    val source: String?,
    val type: Int?,
    val progress_snap: BaseProgressSnap?,
    val is_added_playlist : Boolean = false,
    val is_recommended : Boolean = false,
    val is_requested : Boolean = false
) : Parcelable {
    /**
     * Returning 0 reports no special contents such as CONTENTS_FILE_DESCRIPTOR for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Strings need no presence flag, because writeString records null itself and readString
        // returns it; code, name, image, desc and url therefore keep a null through the round
        // trip.
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(desc)
        parcel.writeString(url)
        // Nullable nested objects are written as a presence flag, 0 for null and 1 for present,
        // followed by the object only when present; createFromParcel reads the flag first and
        // skips the object read on 0.
        if (content_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_type.writeToParcel(parcel, flags)
        }
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        // duration_expire is a non-null Int, so it is written bare as one int with no flag, and
        // its matching read must be a plain readInt.
        parcel.writeInt(duration_expire)
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        // Nullable Int and Boolean fields use the same flag-then-value layout, so a null takes one
        // int and a present value takes two. A present count_transaction of 5 is written as 1 then
        // 5.
        if (count_transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_transaction)
        }
        // count_view is also written bare; the reader takes the next int unconditionally, so a
        // flag added here would shift every later field.
        parcel.writeInt(count_view)
        if (transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transaction.writeToParcel(parcel, flags)
        }
        parcel.writeString(label)
        if (provider == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            provider.writeToParcel(parcel, flags)
        }
        if (is_dependency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A nullable Boolean is stored as a flag plus a 0 or 1 value, so null, false and true
            // stay distinct after a round trip.
            parcel.writeInt(if (is_dependency) 1 else 0)
        }
        // Non-null Booleans skip the presence flag and take a single int; createFromParcel must
        // not read a flag for them.
        parcel.writeInt(if (is_messenger == true) 1 else 0)
        if (enroll_condition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            enroll_condition.writeToParcel(parcel, flags)
        }
        if (is_attachment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_attachment) 1 else 0)
        }
        if (is_comment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_comment) 1 else 0)
        }
        parcel.writeString(source)
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        if (progress_snap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress_snap.writeToParcel(parcel, flags)
        }
        // These last three flags are the tail of the layout; a new field appended after them needs
        // a matching read appended at the end of createFromParcel.
        parcel.writeInt(if (is_added_playlist == true) 1 else 0)
        parcel.writeInt(if (is_recommended == true) 1 else 0)
        parcel.writeInt(if (is_requested == true) 1 else 0)
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on PublicLearning,
     * which is the field the Android framework looks up by name when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<PublicLearning> {
        override fun createFromParcel(parcel: Parcel): PublicLearning {
            val id = parcel.readInt()
            val code = parcel.readString()
            val name = parcel.readString()
            val image = parcel.readString()
            val desc = parcel.readString()
            val url = parcel.readString()
            // Field order here must match writeToParcel exactly, since Parcel reads are
            // positional; reordering or skipping one read shifts every later field and misreads
            // the rest of the record.
            val content_type = if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel)
            val datetime_start : String? = parcel.readString()
            val datetime_end : String? = parcel.readString()
            val duration_expire : Int = parcel.readInt()
            // Each nested creator called here must consume exactly the bytes its writeToParcel
            // produced above, or every field read after it is misread.
            val category = if (parcel.readInt() == 0) null else Category.createFromParcel(parcel)
            val count_transaction = if (parcel.readInt() == 0) null else parcel.readInt()
            val count_view = parcel.readInt()
            // parcelableCreator finds Transaction's creator at run time instead of naming it, so
            // Transaction must expose a CREATOR field for this lookup to succeed.
            val transaction = if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel)
            val label : String?  = parcel.readString()
            val provider = if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel)
            // Any nonzero value is read as true, so only the writer's 0 maps to false.
            val is_dependency = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val is_messenger  = parcel.readInt() != 0
            val enroll_condition = if (parcel.readInt() == 0) null else BaseEnrollCondition.createFromParcel(parcel)
            val is_attachment : Boolean?= if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val is_comment: Boolean?= if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val source : String? = parcel.readString()
            val type = if (parcel.readInt() == 0) null else parcel.readInt()
            // The test here is inverted compared with the other flags, but it means the same
            // thing: a nonzero flag means a BaseProgressSnap follows.
            val progress_snap = if (parcel.readInt() != 0) BaseProgressSnap.createFromParcel(parcel) else null
            val is_added_playlist = parcel.readInt() != 0
            val is_recommended = parcel.readInt() != 0
            val is_requested = parcel.readInt() != 0
            // The arguments follow constructor order, so default values such as count_view = 0 are
            // always replaced by the values read from the parcel.
            return PublicLearning(
                id,
                code,
                name,
                image,
                desc,
                url,
                content_type,
                datetime_start,
                datetime_end,
                duration_expire,
                category,
                count_transaction,
                count_view,
                transaction,
                label,
                provider,
                is_dependency,
                is_messenger,
                enroll_condition,
                is_attachment,
                is_comment,
                source,
                type,
                progress_snap,
                is_added_playlist,
                is_recommended,
                is_requested
            )
        }

        /**
         * Entries start as null and are filled by the framework when it unparcels an array.
         */
        override fun newArray(size: Int): Array<PublicLearning?> {
            return arrayOfNulls(size)
        }
    }
}
