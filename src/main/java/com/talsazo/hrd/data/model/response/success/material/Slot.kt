/*
 * Moves one slot of material data across Android Parcels. writeToParcel and the Parcel constructor
 * mirror each other. The writer emits every field in declaration order. Each nullable field that
 * is not a String gets a leading int marker, 0 for null or 1 for present, followed by its value,
 * while Strings rely on writeString's own null handling. The constructor reads the same sequence
 * back in the same order, so adding, removing or reordering a field on one side without the other
 * shifts every later read. Dependencies are nested Slots, so a slot and its dependency_list are
 * flattened into one recursive stream.
 */
package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus

/**
 * The order of these parameters fixes the positional arguments that the Parcel constructor fills,
 * so its read sequence must follow this list exactly.
 */
data class Slot(
        val id: Int,
        val section_content_type: BaseContentType?,
        val section_content_id: Int?,
        val name: String?,
        val sort: Int?,
        val is_display: Boolean?,
        val is_preview: Boolean?,
        val is_dependency: Boolean?,
        val app_label: String?,
        val model: String?,
        val content: Content?,
        val content_period_doing: BaseContentPeriod?,
        val progress: BaseProgress?,
        val attempt: Int?,
        val dependency_list: ArrayList<Slot>?,
        val is_required: Boolean?,
        val identification: IdentifyStatus?,
        val is_identification: Boolean?,
        val is_new: Boolean?,
) : Parcelable {
    /**
     * Each nullable field first consumes its marker int. Any nonzero marker counts as present,
     * though writeToParcel only ever writes 1.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    // The nested type reads its own fields inline from this point, using the same
                    // parcel position its writeToParcel left.
                    BaseContentType.CREATOR.createFromParcel(parcel)
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    // A present Boolean takes two ints, the marker and then 1 or 0. The sequence
                    // 1, 0 decodes to false, and a lone 0 decodes to null.
                    parcel.readInt() != 0
                }
            },
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    parcel.readInt() != 0
                }
            },
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    parcel.readInt() != 0
                }
            },
            parcel.readString(),
            parcel.readString(),
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    Content.CREATOR.createFromParcel(parcel)
                }
            },
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    BaseContentPeriod.CREATOR.createFromParcel(parcel)
                }
            },
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    BaseProgress.CREATOR.createFromParcel(parcel)
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt(),
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    // The size is read before the elements, so a list written as marker 1 and size
                    // 0 comes back empty rather than null.
                    val size = parcel.readInt()
                    ArrayList<Slot>(size).apply {
                        for (i in 0 until size) {
                            // Each element is decoded recursively by the same CREATOR, including
                            // that element's own dependency_list.
                            add(Slot.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            },
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    parcel.readInt() != 0
                }
            },
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    IdentifyStatus.CREATOR.createFromParcel(parcel)
                }
            },
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    parcel.readInt() != 0
                }
            },
            when (parcel.readInt()) {
                0 -> null
                else -> {
                    parcel.readInt() != 0
                }
            },
    )

    /**
     * The write order here must match the constructor's read order field by field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (section_content_type == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The nested parcelable writes its fields straight after the marker, and the reader
            // hands the parcel to that type's CREATOR at the same point.
            section_content_type.writeToParcel(parcel, flags)
        }
        if (section_content_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // For example, section_content_id = 7 writes 1 then 7, while null writes a single 0
            // and no value.
            parcel.writeInt(section_content_id)
        }
        // Strings carry no marker because writeString records null itself and readString returns
        // it.
        parcel.writeString(name)
        if (sort == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(sort)
        }
        if (is_display == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // True is stored as 1 and false as 0 after the presence marker, so is_display = true
            // writes 1, 1.
            parcel.writeInt(if (is_display) 1 else 0)
        }
        if (is_preview == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_preview) 1 else 0)
        }
        if (is_dependency == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_dependency) 1 else 0)
        }
        parcel.writeString(app_label)
        parcel.writeString(model)
        if (content == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            content.writeToParcel(parcel, flags)
        }
        if (content_period_doing == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            content_period_doing.writeToParcel(parcel, flags)
        }
        if (progress == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            progress.writeToParcel(parcel, flags)
        }
        if (attempt == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(attempt)
        }
        if (dependency_list == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The count goes before the elements so the reader knows how many nested Slots to
            // decode.
            parcel.writeInt(dependency_list.size)
            dependency_list.forEach { it.writeToParcel(parcel, flags) }
        }
        if (is_required == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_required) 1 else 0)
        }
        if (identification == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            identification.writeToParcel(parcel, flags)
        }
        if (is_identification == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_identification) 1 else 0)
        }
        if (is_new == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_new) 1 else 0)
        }
    }

    /**
     * Zero reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Slot> = object : Parcelable.Creator<Slot> {
            override fun createFromParcel(parcel: Parcel): Slot {
                return Slot(parcel)
            }

            // The array entries all start as null until they are filled.
            override fun newArray(size: Int): Array<Slot?> {
                return arrayOfNulls(size)
            }
        }
    }
}
