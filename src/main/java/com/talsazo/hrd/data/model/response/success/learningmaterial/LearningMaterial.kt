/*
 * Defines a large learning-material record and its hand-written Parcel encoding, plus two nested
 * records, Createby and TagContent, that it embeds. writeToParcel walks the fields in constructor
 * order. It puts a 0/1 presence int before every nullable number, Boolean, nested object and list,
 * while strings go through writeString, which carries null on its own. CREATOR.createFromParcel
 * reads the same sequence into locals and passes them by position to the constructor, calling each
 * nested type's own creator at the matching point. The writer and reader share nothing but the
 * Parcel's read position, so the two methods must always change together.
 */
package com.talsazo.hrd.data.model.response.success.learningmaterial

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseProgressSnap
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

import java.util.ArrayList

/**
 * Defaults such as type = 0 or content = "" apply only when a caller omits the argument.
 * createFromParcel always passes every argument, so a parceled null stays null and never turns
 * back into the default.
 */
data class LearningMaterial(

    val id: Int,
    val image: String?,
    val name: String?,
    val name_content: String?,
    val code: String?,
    val datetime_create: String,
    val datetime_update: String,
    val datetime_end: String,
    val datetime_publish: String?,
    val total : Int?,
    val url: String?,
    val uuid: String?,
    val desc: String?,
    val duration: Any?,
    val last_activity: String?,
    val label: String?,
    val count_view: Int?,
    val is_allow_download: Boolean?,
    val category: Category?,
    val provider: ContentProvider?,
    val enrollment_required: Boolean = false,
    val content_type: BaseContentType?,
    val type: Int? = 0,
    val capacity: Int? = 0,
    val content: String? = "",
    val extra: String? = "",
    val tag_list: java.util.ArrayList<TagContent>?,
    val is_display: Boolean = false,
    val page: Int = 0,
    val enroll_condition: BaseEnrollCondition?,
    val instructor_list: java.util.ArrayList<Instructor>?,
    val transaction: Transaction?,
    var progress: BaseProgress?,
    val is_discussion: Boolean?,
    val is_coniclex: Boolean?,
    val progress_snap: BaseProgressSnap?,
    val is_added_playlist: Boolean = false,
    val is_recommended: Boolean = false,
    val created_from: Int? = 0,
    val created_by: LearningMaterial.Createby?,
    val is_requested: Boolean = false

) : Parcelable {

    /**
     * Every nullable field is written as a presence flag (0 for null, 1 otherwise) followed by the
     * value only when present, so a null costs one int and the reader must check the flag before
     * reading anything else.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is a non-null Int written bare, so it always takes exactly one int at the start of
        // the parcel.
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(name_content)
        parcel.writeString(code)
        parcel.writeString(datetime_create)
        parcel.writeString(datetime_update)
        parcel.writeString(datetime_end)
        // datetime_publish is nullable but needs no flag, since writeString stores null itself and
        // the matching readString returns null again.
        parcel.writeString(datetime_publish)
        // A null total writes only the flag 0, while total = 0 writes 1 then 0; this keeps null
        // and zero distinct after a round trip.
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(total!!)
        }
        parcel.writeString(url)
        parcel.writeString(uuid)
        parcel.writeString(desc)
        // writeValue records a type tag with the value, so duration may hold any type Parcel
        // supports; an unsupported type makes the write throw at runtime.
        parcel.writeValue(duration)
        parcel.writeString(last_activity)
        parcel.writeString(label)
        if (count_view == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_view!!)
        }
        if (is_allow_download == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A nullable Boolean takes two ints: the presence flag, then 1 for true or 0 for
            // false. For example, false is written as 1, 0 and null as a single 0.
            parcel.writeInt(if (is_allow_download!!) 1 else 0)
        }
        // For category, null writes 0 and nothing more, whereas a present value writes 1 followed
        // by whatever Category.writeToParcel appends. The reader must consume all of that before
        // it reads provider's flag.
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested objects are written inline into the same parcel without their class name, so
            // the reader must call that exact type's CREATOR at the same position.
            category.writeToParcel(parcel, flags)
        }
        if (provider == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            provider.writeToParcel(parcel, flags)
        }
        // Non-null Booleans such as enrollment_required have no presence flag and take one int, 1
        // or 0.
        parcel.writeInt(if (enrollment_required) 1 else 0)
        if (content_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_type.writeToParcel(parcel, flags)
        }
        // type defaults to 0 but may still be passed as null, so it keeps the flag; 0 is written
        // as 1, 0.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
        if (capacity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(capacity!!)
        }
        // content and extra default to an empty string, but as nullable strings they go through
        // writeString without a flag; an empty string and null stay distinct.
        parcel.writeString(content)
        parcel.writeString(extra)
        // A list is written as the flag, then its size, then each element in order; an empty list
        // gives 1, 0, which the reader keeps apart from null.
        if (tag_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tag_list.size)
            for (tagContent in tag_list) {
                // Each TagContent writes its fields back to back with no separator, so the size
                // int is the only thing that marks where the list ends; two tags give 1, 2, then
                // both tags' fields.
                tagContent.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (is_display) 1 else 0)
        // page is non-null and is written bare with no flag, so the reader must not expect one
        // here.
        parcel.writeInt(page)
        if (enroll_condition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            enroll_condition.writeToParcel(parcel, flags)
        }
        if (instructor_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // instructor_list uses the same flag, size and elements layout as tag_list; three
            // instructors write 1, 3, then three Instructor encodings.
            parcel.writeInt(instructor_list.size)
            for (instructor in instructor_list) {
                instructor.writeToParcel(parcel, flags)
            }
        }
        if (transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Transaction's own writeToParcel encodes this value, and the reader gets
            // Transaction's creator through kotlinx.parcelize's parcelableCreator instead of a
            // CREATOR reference.
            transaction.writeToParcel(parcel, flags)
        }
        if (progress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // progress is a var, so it is reread with !! after the null check because the compiler
            // cannot smart-cast a mutable property.
            progress!!.writeToParcel(parcel, flags)
        }
        if (is_discussion == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // is_discussion and is_coniclex follow the same two-int nullable Boolean layout as
            // is_allow_download.
            parcel.writeInt(if (is_discussion!!) 1 else 0)
        }
        if (is_coniclex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_coniclex!!) 1 else 0)
        }
        if (progress_snap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress_snap.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (is_added_playlist) 1 else 0)
        parcel.writeInt(if (is_recommended) 1 else 0)
        if (created_from == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // created_from defaults to 0 but is nullable, so it is flagged like type and capacity.
            parcel.writeInt(created_from!!)
        }
        if (created_by == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // created_by uses the nested Createby encoding below, and Createby.CREATOR reads it
            // back at the same position.
            created_by.writeToParcel(parcel, flags)
        }
        // is_requested is the last field written; any new field must be appended on both sides in
        // the same position.
        parcel.writeInt(if (is_requested) 1 else 0)
    }

    /**
     * Returning 0 reports that no file descriptors are among the written values.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order in createFromParcel must match writeToParcel exactly, since a Parcel has no
     * field names; swapping two reads silently shifts every later value.
     */
    companion object CREATOR : Parcelable.Creator<LearningMaterial> {
        override fun createFromParcel(parcel: Parcel): LearningMaterial {
            // Each flag test consumes one int before it decides whether to read a value, so every
            // local here advances the parcel exactly as its writer step did.
            val id = parcel.readInt()
            val image = parcel.readString()
            val name = parcel.readString()
            val name_content = parcel.readString()
            val code = parcel.readString()
            // These three dates are non-null in the constructor, so a parcel that carries null for
            // them throws a NullPointerException here instead of building a partly filled object.
            val datetime_create = parcel.readString()!!
            val datetime_update = parcel.readString()!!
            val datetime_end = parcel.readString()!!
            // datetime_publish is read without !!, so a null from the writer is kept.
            val datetime_publish = parcel.readString()
            // The flag read comes first in the expression, so the value int is read only when the
            // flag is nonzero, matching the writer's layout.
            val total = if (parcel.readInt() == 0) null else parcel.readInt()
            val url = parcel.readString()
            val uuid = parcel.readString()
            val desc = parcel.readString()
            // The class loader of LearningMaterial is passed so that readValue can resolve
            // Parcelable or Serializable values stored in duration.
            val duration = parcel.readValue(LearningMaterial::class.java.classLoader)
            val last_activity = parcel.readString()
            val label = parcel.readString()
            // For count_view, the ints 1, 42 yield 42, while a lone 0 yields null and leaves the
            // next read at is_allow_download's flag.
            val count_view = if (parcel.readInt() == 0) null else parcel.readInt()
            // Trace: 0 gives null, 1, 0 gives false, and 1 followed by any nonzero int gives true.
            val is_allow_download: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val category = if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel)
            val provider = if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel)
            // A bare Boolean treats any nonzero int as true, which matches the writer's 1 or 0.
            val enrollment_required = parcel.readInt() != 0
            val content_type = if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel)
            val type = if (parcel.readInt() == 0) null else parcel.readInt()
            val capacity = if (parcel.readInt() == 0) null else parcel.readInt()
            val content = parcel.readString()
            val extra = parcel.readString()
            // tag_list is null for flag 0 and an ArrayList of size elements for flag 1, so an
            // empty list written as 1, 0 comes back empty rather than null.
            val tag_list = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // The list is given the written size as its initial capacity, and exactly size
                // elements are read so the parcel position stays aligned for the next field.
                ArrayList<TagContent>(size).apply {
                    repeat(size) {
                        add(TagContent.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val is_display = parcel.readInt() != 0
            // page is read bare, matching the unflagged writeInt(page) in the writer.
            val page = parcel.readInt()
            val enroll_condition = if (parcel.readInt() == 0) null else BaseEnrollCondition.CREATOR.createFromParcel(parcel)
            val instructor_list = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<Instructor>(size).apply {
                    repeat(size) {
                        add(Instructor.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // This creator must read exactly what Transaction.writeToParcel produced, since that
            // value sits between instructor_list and progress in the stream.
            val transaction = if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel)
            val progress = if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(parcel)
            val is_discussion: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val is_coniclex: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val progress_snap = if (parcel.readInt() == 0) null else BaseProgressSnap.CREATOR.createFromParcel(parcel)
            val is_added_playlist = parcel.readInt() != 0
            val is_recommended = parcel.readInt() != 0
            val created_from = if (parcel.readInt() == 0) null else parcel.readInt()
            // Createby.CREATOR resolves to the companion of the nested class declared below.
            val created_by = if (parcel.readInt() == 0) null else Createby.CREATOR.createFromParcel(parcel)
            val is_requested = parcel.readInt() != 0

            // Arguments are positional and follow the constructor order, which differs from
            // nothing else here; reordering constructor parameters of the same type would compile
            // but swap values.
            return LearningMaterial(
                id,
                image,
                name,
                name_content,
                code,
                datetime_create,
                datetime_update,
                datetime_end,
                datetime_publish,
                total,
                url,
                uuid,
                desc,
                duration,
                last_activity,
                label,
                count_view,
                is_allow_download,
                category,
                provider,
                enrollment_required,
                content_type,
                type,
                capacity,
                content,
                extra,
                tag_list,
                is_display,
                page,
                enroll_condition,
                instructor_list,
                transaction,
                progress,
                is_discussion,
                is_coniclex,
                progress_snap,
                is_added_playlist,
                is_recommended,
                created_from,
                created_by,
                is_requested
            )
        }

        /**
         * Arrays from newArray start filled with null and are filled by the framework.
         */
        override fun newArray(size: Int): Array<LearningMaterial?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * This nested record is embedded in LearningMaterial as created_by. Every field is nullable
     * with a default, so Createby() with no arguments holds empty strings and id 0.
     */
    data class Createby(
        val name: String? = "",
        val first_name: String? = "",
        val last_name: String? = "",
        val id: Int? = 0,
        val image: String? = ""
    ) : Parcelable {

        /**
         * Createby uses the same flag scheme as the outer class: three strings, the flag-guarded
         * id, then image.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(first_name)
            parcel.writeString(last_name)
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // For example, id 7 writes 1, 7, while a null id writes only 0 and the image
                // string follows directly.
                parcel.writeInt(id)
            }
            parcel.writeString(image)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Createby> {
            override fun createFromParcel(parcel: Parcel): Createby {
                // Kotlin evaluates arguments left to right, so the reads happen in the same order
                // as the writes in writeToParcel.
                return Createby(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Createby?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * This nested record is stored in LearningMaterial.tag_list. Like Createby, all its fields are
     * nullable with defaults, and a parceled null id comes back null, not 0.
     */
    data class TagContent(
        val name: String? = "",
        val id: Int? = 0,
        val code: String? = ""
    ) : Parcelable {

        /**
         * TagContent writes name, the flag-guarded id, then code; an id of 0 is written as 1, 0
         * and comes back as 0, not null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(code)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TagContent> {
            /**
             * Arguments are evaluated left to right, so name, then the id flag and its value when
             * flagged, then code are read in the writer's order.
             */
            override fun createFromParcel(parcel: Parcel): TagContent {
                return TagContent(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            /**
             * Used when the framework needs a TagContent array, and its entries start as null.
             */
            override fun newArray(size: Int): Array<TagContent?> {
                return arrayOfNulls(size)
            }
        }

    }

}
