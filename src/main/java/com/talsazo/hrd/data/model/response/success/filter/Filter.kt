/*
 * Filter and its nested Option and OptionFilter types carry filter definitions between Android
 * components as Parcels. Filter.writeToParcel writes content_type_code, then the nullable id and
 * three nullable lists, each guarded by a 0/1 presence flag, then param and name, and list items
 * are written by their own writeToParcel. CREATOR.createFromParcel must read in exactly that
 * sequence, since a Parcel has no field names and one slip shifts every later value. Option and
 * OptionFilter use flat, fixed layouts of ints and strings.
 */
package com.talsazo.hrd.data.model.response.success.filter

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseContentType

data class Filter (
    val content_type_code : String? = null,
    val content_type_id: Int? = null,
    val option_list : List<Option>? = null,
    val option_filter : List<OptionFilter>? = null,
    val option_content : ArrayList<BaseContentType>? = null,
    val param : String? = null,
    val name : String? = null
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content_type_code)
        // A nullable Int has no null marker of its own, so flag 0 stands for null and flag 1 is
        // followed by the value.
        if (content_type_id == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(content_type_id)
        }

        // Each list uses the layout flag, size, items: null writes only 0, and an empty list
        // writes 1 then 0 so it comes back empty rather than null.
        if (option_list == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(option_list.size)
            for (op in option_list){
                op.writeToParcel(parcel, flags)
            }
        }

        if (option_filter == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(option_filter.size)
            for (op in option_filter){
                op.writeToParcel(parcel, flags)
            }
        }

        if (option_content == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(option_content.size)
            // Items are written by BaseContentType's own writeToParcel and read back by its
            // CREATOR, so those two must agree on layout.
            for (op in option_content){
                op.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(param)
        parcel.writeString(name)
    }

    data class Option(
        var id: Int = 0,
        val value: Int,
        val name: String
    ): Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(value)
            // name is non-null, so the !! on readString in CREATOR holds for parcels written here.
            parcel.writeString(name)
        }

        /**
         * Naming the companion CREATOR gives Option the static CREATOR field Android looks up, and
         * the fields are read back as id, value, name, matching writeToParcel.
         */
        companion object CREATOR : Parcelable.Creator<Option> {
            override fun createFromParcel(parcel: Parcel): Option {
                return Option(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class OptionFilter(
        var id: Int = 1,
        val value: String,
        val name: String,
        val count: Int
    ): Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(value)
            parcel.writeString(name)
            parcel.writeInt(count)
        }

        companion object CREATOR : Parcelable.Creator<OptionFilter> {
            override fun createFromParcel(parcel: Parcel): OptionFilter {
                return OptionFilter(
                    parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<OptionFilter?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter {
            val content_code = parcel.readString()
            // The first readInt is the presence flag, and the value is read only when the flag is
            // nonzero: 1 then 7 gives 7, and 0 gives null.
            val content_id = if (parcel.readInt() == 0) null else parcel.readInt()

            val optionList = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val items = ArrayList<Option>(size)
                for (i in 0 until size){
                    items.add(Option.CREATOR.createFromParcel(parcel))
                }
                items
            }

            val optionFilterList = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val items = ArrayList<OptionFilter>(size)
                for (i in 0 until size){
                    items.add(OptionFilter.CREATOR.createFromParcel(parcel))
                }
                items
            }

            val optionContentList = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val items = ArrayList<BaseContentType>(size)
                for (i in 0 until size){
                    items.add(BaseContentType.CREATOR.createFromParcel(parcel))
                }
                items
            }

            // Kotlin evaluates arguments left to right, so the two readString calls take param
            // then name, the same order they were written.
            return Filter(
                content_code, content_id,optionList, optionFilterList, optionContentList, parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }
}
