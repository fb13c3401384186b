/*
 * Flattens a live-session content record into an Android Parcel by hand and rebuilds it from one,
 * so it can be passed between components. writeToParcel emits every field in declaration order.
 * Creator.createFromParcel reads the fields back in that same order and passes them positionally
 * to the constructor. The two sequences must stay in lockstep: a Parcel holds no field names, so
 * one missed or extra read shifts every value after it. Nested model objects write themselves into
 * the same Parcel inline and are read back through their own creators.
 */
package com.talsazo.hrd.data.model.response.success.live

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
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * The constructor's parameter order is also the read order in Creator.createFromParcel, which
 * passes values positionally. Adding or moving a property therefore means editing the constructor,
 * writeToParcel and the creator together. The three defaulted flags at the end are still written
 * and read, so a parcel round trip keeps their values instead of resetting them to false.
 */
data class Live(

    val id: Int,
    val image: String?,
    val name: String?,
    val code: String?,
    val desc: String?,
    val price: Float?,
    val discount_price: Float?,
    val status: Int,
    val capacity: Int?,
    val duration: Number?,
    val count_material: Int?,
    val datetime_start: String?,
    val datetime_end: String?,
    val label: String?,
    val type_access: Int?,
    val type_enroll: Int?,
    val count_view: Int?,
    val url: String?,
    val category: Category?,
    val enroll_condition: BaseEnrollCondition,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    var progress: BaseProgress?,
    val provider: ContentProvider?,
    val instructor_list: ArrayList<Instructor>?,
    val content_period_enroll: BaseContentPeriod?,
    val is_display: Boolean?,
    val is_certificate: Boolean?,
    val is_dependency: Boolean?,
    val is_comment_enabled: Boolean,
    val is_coniclex: Boolean?,
    val status_label: String?,
    val status_rtmp: Boolean,
    val stream_key: String?,
    val is_playback: Boolean,
    val count_reaction: Int?,
    val learner_count: Int?,
    val upstream_url: String?,
    val upstream_user: String?,
    val upstream_password: String?,
    val is_reaction: Boolean?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val parent_content: Session.ParentContent?,
    val progress_snap: BaseProgressSnap?,
    val is_added_playlist: Boolean = false,
    val is_recommended: Boolean = false,
    val is_requested: Boolean = false

): Parcelable {

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings go through writeString, which records null itself, so they need no presence
        // flag. The reader's readString returns null for them.
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(desc)
        // Worked example: a null price writes the single int 0, while a price of 9.5 writes 1 and
        // then 9.5. The reader checks that leading int before deciding whether to read a float at
        // all.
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
        parcel.writeInt(status)
        if (capacity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(capacity)
        }
        // duration is typed as Number, so it is written as a Serializable object rather than a
        // primitive. The reader casts the result back to Number?, and null passes through
        // writeSerializable and readSerializable without a separate flag.
        parcel.writeSerializable(duration)
        if (count_material == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_material)
        }
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        parcel.writeString(label)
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
        if (count_view == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_view)
        }
        parcel.writeString(url)
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested objects write their own fields straight into this same parcel, so the
            // matching creator must consume exactly what they wrote for the following fields to
            // line up.
            category.writeToParcel(parcel, flags)
        }
        // enroll_condition is non-null, so it is written with no presence flag and the reader
        // calls BaseEnrollCondition's creator directly. Adding a flag on only one side here would
        // desynchronise the stream.
        enroll_condition.writeToParcel(parcel, flags)
        if (content_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_type.writeToParcel(parcel, flags)
        }
        if (transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transaction.writeToParcel(parcel, flags)
        }
        // progress is a var, so it is copied into a local val first. Kotlin will not smart-cast a
        // mutable property after a null check, and the local also pins the value that gets
        // written.
        val progress = this.progress
        if (progress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress.writeToParcel(parcel, flags)
        }
        if (provider == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            provider.writeToParcel(parcel, flags)
        }
        // A list is written as a presence flag, then the element count, then each element. An
        // empty list writes 1 and 0 and comes back as an empty list, not null. Three instructors
        // write 1, then 3, then three inline Instructor records.
        if (instructor_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(instructor_list.size)
            instructor_list.forEach { it.writeToParcel(parcel, flags) }
        }
        if (content_period_enroll == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_period_enroll.writeToParcel(parcel, flags)
        }
        // Nullable Booleans take one or two ints to keep three states. Null writes 0, true writes
        // 1 then 1, and false writes 1 then 0.
        if (is_display == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(is_display) 1 else 0)
        }
        if (is_certificate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(is_certificate) 1 else 0)
        }
        if (is_dependency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(is_dependency) 1 else 0)
        }
        // A non-null Boolean is a single int, 1 for true and 0 for false. The reader treats any
        // non-zero value as true.
        parcel.writeInt(if(is_comment_enabled) 1 else 0)
        if (is_coniclex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(is_coniclex) 1 else 0)
        }
        parcel.writeString(status_label)
        parcel.writeInt(if(status_rtmp) 1 else 0)
        parcel.writeString(stream_key)
        parcel.writeInt(if(is_playback) 1 else 0)
        if (count_reaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_reaction)
        }
        if (learner_count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(learner_count)
        }
        parcel.writeString(upstream_url)
        parcel.writeString(upstream_user)
        parcel.writeString(upstream_password)
        if (is_reaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(is_reaction) 1 else 0)
        }
        if (tag_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tag_list.size)
            tag_list.forEach { it.writeToParcel(parcel, flags) }
        }
        if (parent_content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parent_content.writeToParcel(parcel, flags)
        }
        if (progress_snap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress_snap.writeToParcel(parcel, flags)
        }
        // These defaulted flags are written last, after progress_snap, and the creator reads them
        // last in the same order.
        parcel.writeInt(if(is_added_playlist) 1 else 0)
        parcel.writeInt(if(is_recommended) 1 else 0)
        parcel.writeInt(if(is_requested) 1 else 0)
    }

    // Reports no special contents, so the parcel is not marked as holding file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds a Live by replaying the write sequence. Each nullable primitive or object first
    // reads its flag, and a 0 yields null without consuming any further data.
    class Creator : Parcelable.Creator<Live> {
        override fun createFromParcel(parcel: Parcel): Live {
            // Kotlin evaluates arguments left to right, which is why these positional reads
            // consume the parcel in the order writeToParcel produced it. Transaction's creator is
            // obtained through parcelableCreator from kotlinx.parcelize rather than a CREATOR
            // field reference. It must still read exactly what transaction.writeToParcel wrote.
            return Live(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Number?,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
                BaseEnrollCondition.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else arrayListOf<Instructor>().apply {
                    // The count read here was written just before the elements. repeat runs zero
                    // times for a count of 0, leaving an empty ArrayList.
                    repeat(parcel.readInt()) {
                        add(Instructor.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else arrayListOf<BaseTagType.TagContent>().apply {
                    // The tag list uses the same layout as the instructor list: flag, then count,
                    // then elements, each read by its own creator.
                    repeat(parcel.readInt()) {
                        add(BaseTagType.TagContent.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else Session.ParentContent.CREATOR.createFromParcel(parcel),
                if(parcel.readInt() == 0) null else BaseProgressSnap.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Supplies a null-filled array of the requested size, as Parcelable.Creator requires when
         * arrays of Live are read.
         */
        override fun newArray(size: Int): Array<Live?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Live> = Creator()
    }
}
