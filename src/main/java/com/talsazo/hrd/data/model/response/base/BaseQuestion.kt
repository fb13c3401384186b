/*
 * Makes a question record, with its optional list of choices, passable between Android components
 * through a Parcel. writeToParcel writes the fields one after another, and
 * Creator.createFromParcel reads them back in the same order, so both must change together or
 * every later field is misread. Nullable Int and Boolean fields go out as a presence flag (0 for
 * null, 1 for set), followed by the value only when it is set. The choice list is written inline:
 * each QuestionChoice writes its own fields, and BaseQuestion's Creator reads them back through
 * QuestionChoice.CREATOR.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

data class BaseQuestion(
    val id: Int = 0,
    val key: String?,
    val name: String,
    val placeholder:String?,
    val desc:String?,
    val image:String?,
    val type: Int,
    val type_display:String,
    val max_select: Int,
    val choice_list: List<QuestionChoice>?,
    val is_optional: Boolean,
    val label_min: String?,
    val label_max: String?,
    val value_min: Int = 0,
    val value_max: Int = 0,
    val url: String?,
    val max_length: Int?,
    val min_length: Int?,
    val answer: Any?,
    val is_editable: Boolean?,
    val username_type: String?
) : Parcelable {
    /**
     * One selectable option. Its value is written with Parcel.writeValue, so it must be a type
     * that call accepts.
     */
    data class QuestionChoice(
        val id: Int?,
        val name: String?,
        val value: Any?,
        val currency: String?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null id takes one int (0), while a set id takes two ints (1, then the id),
            // matching the conditional read in createFromParcel.
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }

            parcel.writeString(name)
            parcel.writeValue(value)
            parcel.writeString(currency)
        }

        class Creator : Parcelable.Creator<QuestionChoice> {
            override fun createFromParcel(parcel: Parcel): QuestionChoice {
                // Kotlin evaluates arguments left to right, so the flag is read before the id it
                // guards.
                return QuestionChoice(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readValue(QuestionChoice::class.java.classLoader),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<QuestionChoice?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<QuestionChoice> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BaseQuestion> {
        override fun createFromParcel(source: Parcel): BaseQuestion {
            // name and type_display are read with !!, so a Parcel holding null in either slot
            // fails with a NullPointerException. writeToParcel cannot write null there because
            // both properties are non-null.
            return BaseQuestion(
                source.readInt(),
                source.readString(),
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                if (source.readInt() == 0) null else {
                    // Size followed by each choice, as written by writeToParcel
                    val size = source.readInt()
                    // The capacity is preset to size. For example, flag 1 and size 2 read two
                    // choices, each starting with its own id flag.
                    ArrayList<QuestionChoice>(size).apply {
                        repeat(size) { add(QuestionChoice.CREATOR.createFromParcel(source)) }
                    }
                },
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readValue(BaseQuestion::class.java.classLoader),
                if (source.readInt() == 0) null else source.readInt() != 0,
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<BaseQuestion?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeString(placeholder)
        parcel.writeString(desc)
        parcel.writeString(image)
        parcel.writeInt(type)
        parcel.writeString(type_display)
        parcel.writeInt(max_select)

        // A null list writes only 0. An empty list writes 1 and then size 0, and it reads back as
        // an empty list, not null.
        if (choice_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(choice_list.size)
            choice_list.forEach { it.writeToParcel(parcel, flags) }
        }

        // The reader treats any non-zero int as true.
        parcel.writeInt(if (is_optional) 1 else 0)

        parcel.writeString(label_min)
        parcel.writeString(label_max)
        parcel.writeInt(value_min)
        parcel.writeInt(value_max)
        parcel.writeString(url)


        if (max_length == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(max_length)
        }

        if (min_length == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(min_length)
        }

        // answer is read back with BaseQuestion's class loader, so any class inside it must be
        // loadable from there.
        parcel.writeValue(answer)

        // This field has three states: 0 alone for null, 1 then 1 for true, or 1 then 0 for false.
        if (is_editable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_editable == true) 1 else 0)
        }

        // This is the last field and must stay last, so that it matches the final readString in
        // createFromParcel.
        parcel.writeString(username_type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseQuestion> = Creator()
    }
}
