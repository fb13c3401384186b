/*
 * Carries one onboarding item's data between Android components by flattening it into a Parcel and
 * rebuilding it field by field. writeToParcel writes each value in a fixed order, and the Parcel
 * constructor reads them back in exactly that order, so the two must change together or every
 * later field is misread. Nullable values other than strings are preceded by a 0/1 presence int,
 * and lists by their size. The nested ContentProgram and Content types flatten themselves the same
 * way through their own constructors and CREATOR objects.
 */
package com.talsazo.hrd.data.model.response.success.onboard

import kotlinx.parcelize.parcelableCreator

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgressSnap
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * content_count_list is the only non-null list, so it is parceled without a presence flag.
 * is_messenger defaults to false and is stored as a bare 0/1 int.
 */
data class Onboard(
    val id: Int,
    val code: String?,
    val name: String?,
    val image: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val content_program: ContentProgram?,
    val duration: Number?,
    val duration_expire: Int?,
    val is_certificate: Boolean?,
    val transaction: Transaction?,
    val count_survey: Int?,
    val count_additional: Int?,
    val count_course: Int?,
    val count_section: Int?,
    val count_exam: Int?,
    val section_list: ArrayList<Material>?,
    val content_count_list: ArrayList<Content>,
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val count_view: Int?,
    val is_messenger: Boolean = false,
    val competency_list: ArrayList<Competency>?,
    val progress_snap: BaseProgressSnap?

) : Parcelable{

    // Nullable fields are preceded by a 0/1 presence flag in the parcel.
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Category(parcel),
        if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else BaseContentType(parcel),
        if (parcel.readInt() == 0) null else ContentProgram(parcel),
        parcel.readSerializable() as Number?,
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt()!=0,
        if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ArrayList<Material>().apply {
            // The next int is the element count, and each Material reads its own fields, so a
            // count of 3 consumes three consecutive Material records.
            repeat(parcel.readInt()) {
                add(Material(parcel))
            }
        },
        ArrayList<Content>().apply {
            // No presence flag comes before this list because writeToParcel always writes its
            // size, which is 0 for an empty list.
            repeat(parcel.readInt()) {
                add(Content(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt()!=0,
        if (parcel.readInt() == 0) null else ArrayList<Competency>().apply {
            // Reached only when the flag read just before is 1, mirroring the size-then-elements
            // layout that writeToParcel uses for competency_list.
            repeat(parcel.readInt()) {
                add(Competency(parcel))
            }
        },
        if (parcel.readInt() == 0) null else BaseProgressSnap(parcel)
    )
    /**
     * Nested program reference whose three fields are parceled in declaration order.
     */
    data class ContentProgram(
        val id: Int,
        val name: String?,
        val code: String?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        )

        // Must write id, name and code in the same order the Parcel constructor reads them. name
        // and code may be null because writeString accepts null.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(code)
        }
        override fun describeContents(): Int {
            return 0
        }
        // Lets Parcel consumers rebuild a ContentProgram. newArray returns an array of nulls for
        // the caller to fill.
        companion object CREATOR : Parcelable.Creator<ContentProgram> {
            override fun createFromParcel(parcel: Parcel): ContentProgram {
                return ContentProgram(parcel)
            }

            override fun newArray(size: Int): Array<ContentProgram?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Content(
        val code: String,
        val content_type: Int,
        val count: Int
    ) : Parcelable{
        /**
         * readString()!! throws if the parcel holds a null string at this position, so code must
         * be written non-null, which the non-null property type ensures.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
        )

        /**
         * Writes code, content_type and count in the order the Parcel constructor above reads
         * them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeInt(content_type)
            parcel.writeInt(count)

        }

        override fun describeContents(): Int {
            return 0
        }
        companion object CREATOR : Parcelable.Creator<Content> {
            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

        }
    }

    /**
     * Each nullable non-string field is written as a flag and then its value. For example,
     * count_exam = 5 writes 1 then 5, while null writes only 0, so the reader knows whether to
     * consume a second int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeInt(if (category == null) 0 else 1)
        category?.writeToParcel(parcel, flags)
        parcel.writeInt(if (provider == null) 0 else 1)
        provider?.writeToParcel(parcel, flags)
        parcel.writeInt(if (content_type == null) 0 else 1)
        content_type?.writeToParcel(parcel, flags)
        parcel.writeInt(if (content_program == null) 0 else 1)
        content_program?.writeToParcel(parcel, flags)
        // duration is a Number of unknown subtype, so it goes through Java serialization. Parcel
        // records null itself, which is why no presence flag is written here.
        parcel.writeSerializable(duration)
        parcel.writeInt(if (duration_expire == null) 0 else 1)
        duration_expire?.let { parcel.writeInt(it) }
        parcel.writeInt(if (is_certificate == null) 0 else 1)
        // A present Boolean takes two ints: true becomes 1,1 and false becomes 1,0.
        is_certificate?.let { parcel.writeInt(if(it) 1 else 0) }
        parcel.writeInt(if (transaction == null) 0 else 1)
        transaction?.writeToParcel(parcel, flags)
        parcel.writeInt(if (count_survey == null) 0 else 1)
        count_survey?.let { parcel.writeInt(it) }
        parcel.writeInt(if (count_additional == null) 0 else 1)
        count_additional?.let { parcel.writeInt(it) }
        parcel.writeInt(if (count_course == null) 0 else 1)
        count_course?.let { parcel.writeInt(it) }
        parcel.writeInt(if (count_section == null) 0 else 1)
        count_section?.let { parcel.writeInt(it) }
        parcel.writeInt(if (count_exam == null) 0 else 1)
        count_exam?.let { parcel.writeInt(it) }
        parcel.writeInt(if (section_list  == null) 0 else 1)
        section_list?.let {
            parcel.writeInt(it.size)
            it.forEach { material ->
                material.writeToParcel(parcel, flags)
            }
        }
        // The size is written even when it is 0, so the constructor's repeat reads zero elements
        // instead of misreading the next field.
        parcel.writeInt(content_count_list.size)
        content_count_list.forEach { content ->
            content.writeToParcel(parcel, flags)
        }
        // Strings need no flag, because writeString stores null and readString returns it.
        parcel.writeString(desc)
        parcel.writeString(condition)
        parcel.writeString(contact)
        parcel.writeInt(if (count_view == null) 0 else 1)
        count_view?.let { parcel.writeInt(it) }
        // Written without a presence flag, matching the constructor's plain readInt()!=0.
        parcel.writeInt(if (is_messenger) 1 else 0)
        parcel.writeInt(if (competency_list == null) 0 else 1)
        competency_list?.let {
            parcel.writeInt(it.size)
            it.forEach { competency ->
                competency.writeToParcel(parcel, flags)
            }
        }
        // This is the last field written, so any field added after it must be read after
        // BaseProgressSnap in the constructor.
        parcel.writeInt(if (progress_snap == null) 0 else 1)
        progress_snap?.writeToParcel(parcel, flags)
    }

    /**
     * Returning 0 means no file descriptors are flagged in this object's contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the Parcel constructor,
     * so the read order is kept in one place.
     */
    companion object CREATOR : Parcelable.Creator<Onboard> {
        override fun createFromParcel(parcel: Parcel): Onboard {
            return Onboard(parcel)
        }

        override fun newArray(size: Int): Array<Onboard?> {
            return arrayOfNulls(size)
        }
    }

}
