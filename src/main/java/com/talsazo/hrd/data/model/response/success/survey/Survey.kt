/*
 * Survey carries one survey record, and its hand-written Parcelable code lets it be passed between
 * Android components. writeToParcel writes every field in a fixed order, and the Parcel
 * constructor reads them back positionally in that same order, so the two must always change
 * together. Each nullable number, boolean, object or list is preceded by a presence int, where 0
 * means null and 1 means a value follows. Lists write their size and then each element. The nested
 * SurveyParent follows the same scheme and is embedded when slot is present, and the CREATOR
 * companions are what the framework calls to rebuild instances.
 */
package com.talsazo.hrd.data.model.response.success.survey

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * Constructor parameter order matters: the Parcel constructor passes its reads positionally, so
 * reordering fields here without matching the reads would assign values to the wrong properties.
 */
data class Survey(
    val id: Int,
    val name: String,
    val desc: String?,
    val contact: String?,
    val type: Int?,
    val type_label: String?,

    val category: Category?,
    val provider: ContentProvider?,
    val count_question: Int?,
    val count_section: Int?,
    val section_list: List<SurveySection>?,

    val content_period_doing: BaseContentPeriod?,
    val slot: SurveyParent?,

    val is_submit: Boolean?,
    val progress: BaseProgress?,
    val count_submit: Int?,

    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val is_assign: Boolean = false,
    val is_allow_take: Boolean = false,
    val is_dependency: Boolean?,

    val image: String?,
    val survey_type_display: String?,
    val price: Int?,
    val discount_price: Int?,
    val is_ready_to_use: Boolean?,
    val instructor_list: ArrayList<Instructor>?,
    val survey_type: Int?,
    val is_added_playlist: Boolean = false,
    val is_recommended: Boolean = false,
    val is_requested: Boolean = false
) : Parcelable {
    /**
     * Holds the slot's id and name plus up to two optional BaseContentType parents, each parcelled
     * behind its own presence flag.
     */
    data class SurveyParent(
        val id: Int,
        val name: String,
        val parent1: BaseContentType?,
        val parent2: BaseContentType?
    ) : Parcelable {
        /**
         * Reads in write order: id, name, then a presence int per parent, with 0 giving null. The
         * name is read with !!, so a parcel holding a null string there throws
         * NullPointerException.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(
                parcel
            ),
            if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(
                parcel
            )
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            // A present parent is written as 1 followed by its own bytes. BaseContentType.CREATOR
            // must read exactly what its writeToParcel emits, or parent2 and everything after
            // would be misread.
            if (parent1 == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parent1!!.writeToParcel(parcel, flags)
            }
            if (parent2 == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parent2!!.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Kotlin exposes it as the static CREATOR field that Parcelable lookup
         * expects.
         */
        companion object CREATOR : Parcelable.Creator<SurveyParent> {
            override fun createFromParcel(parcel: Parcel): SurveyParent {
                return SurveyParent(parcel)
            }

            /**
             * Returns an all-null array of the requested size for the framework to fill.
             */
            override fun newArray(size: Int): Array<SurveyParent?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each argument mirrors one write in writeToParcel. For example, type null was written as a
     * single 0 and is read back as null without consuming a value, while type 5 was written as 1
     * then 5. is_assign, is_allow_take and the last three flags have no presence int, so each is a
     * single read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ArrayList<SurveySection>().apply {
            // The size follows the presence flag. A size of 0 yields an empty list rather than
            // null, because null was already signalled by the flag being 0.
            val size = parcel.readInt()
            for (i in 0 until size)
                add(SurveySection.CREATOR.createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else SurveyParent.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ArrayList<Instructor>().apply {
            // Same size-then-elements read as the section list, built as an ArrayList to match the
            // instructor_list type.
            val size = parcel.readInt()
            for (i in 0 until size)
                add(Instructor.CREATOR.createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * The field order here defines the parcel layout. Any new field must be written and read at
     * the same position, and appending at the end keeps existing positions intact.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Strings go through writeString, which records null itself, so they carry no separate
        // presence int. The constructor reads them with plain readString calls.
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeString(contact)
        // A nullable Int takes one int when null (0) or two when set (1, value). For example,
        // count_question 12 becomes 1, 12.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
        parcel.writeString(type_label)
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category!!.writeToParcel(parcel, flags)
        }
        if (provider == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            provider!!.writeToParcel(parcel, flags)
        }
        if (count_question == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_question!!)
        }
        if (count_section == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_section!!)
        }
        if (section_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many SurveySection
            // objects to pull before reading the next field.
            parcel.writeInt(section_list!!.size)
            for (section in section_list!!)
                section.writeToParcel(parcel, flags)
        }
        if (content_period_doing == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_period_doing!!.writeToParcel(parcel, flags)
        }
        if (slot == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            slot!!.writeToParcel(parcel, flags)
        }
        // A nullable Boolean also uses two ints when set. true becomes 1, 1, false becomes 1, 0,
        // and null is a lone 0, so a false value still differs from absence.
        if (is_submit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_submit!!) 1 else 0)
        }
        if (progress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress!!.writeToParcel(parcel, flags)
        }
        if (count_submit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_submit!!)
        }
        if (content_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_type!!.writeToParcel(parcel, flags)
        }
        if (transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transaction!!.writeToParcel(parcel, flags)
        }
        // These non-null booleans are written as one int each with no flag. The constructor reads
        // them with readInt() != 0 at the matching positions.
        parcel.writeInt(if (this.is_assign) 1 else 0)
        parcel.writeInt(if (this.is_allow_take) 1 else 0)
        if (is_dependency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_dependency!!) 1 else 0)
        }
        parcel.writeString(image)
        parcel.writeString(survey_type_display)
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(price!!)
        }
        if (discount_price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discount_price!!)
        }
        if (is_ready_to_use == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_ready_to_use!!) 1 else 0)
        }
        // The instructor list uses the same flag, size and elements layout as section_list.
        if (instructor_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(instructor_list!!.size)
            for (instructor in instructor_list!!)
                instructor.writeToParcel(parcel, flags)
        }
        if (survey_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(survey_type!!)
        }
        // These three flags close the parcel, and they are the final reads in the Parcel
        // constructor.
        parcel.writeInt(if (is_added_playlist) 1 else 0)
        parcel.writeInt(if (is_recommended) 1 else 0)
        parcel.writeInt(if (is_requested) 1 else 0)
    }

    /**
     * A return of 0 means no special content flags are declared for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework calls createFromParcel, which delegates to the positional Parcel constructor
     * above.
     */
    companion object CREATOR : Parcelable.Creator<Survey> {
        override fun createFromParcel(parcel: Parcel): Survey {
            return Survey(parcel)
        }

        override fun newArray(size: Int): Array<Survey?> {
            return arrayOfNulls(size)
        }
    }
}
