/*
 * A Parcelable data model for an explore response: a top-level record holds two lists of content
 * items, and each item may carry a menu detail and a list of nested child items. Each class's
 * writeToParcel writes its fields in a fixed order, and its Parcel constructor reads them back in
 * that same order, so the two sides must be changed together. Each nullable Int and each nullable
 * nested object is stored as an Int presence flag (0 for null, 1 for present), followed by the
 * value only when present. Child items recurse through Content.CREATOR, so trees of any depth
 * round-trip.
 */
package com.talsazo.hrd.data.model.response.success.explore

import android.os.Parcel
import android.os.Parcelable

data class Explore(
    val app: String?,
    val content_list: List<Content> = mutableListOf(),
    val result: List<Content> = mutableListOf(),
    val date: String?,
    val count: Int?
) : Parcelable {

    data class Content(
        val id: Int,
        val name: String? = "",
        val title: String? = "",
        val filter: String? = "",
        val code: String? = "",
        val menuDetail: Explore.Content.MenuDetail? = null,
        val count: Int? = 0,
        val count_new: Int? = 0,
        val image: String? = "",
        val child_list: MutableList<Content?> = mutableListOf(),
        val sort: Int?
    ) : Parcelable {
        /**
         * Kotlin evaluates these arguments left to right, so they consume the parcel in exactly
         * the order writeToParcel produced. Each nullable Int reads its flag first; for example,
         * count stored as 1,7 yields 7, and a lone 0 yields null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else MenuDetail(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            mutableListOf<Content?>().apply{
                // The list size comes first, then each entry has its own presence flag, so null
                // entries survive the round trip. For example, [a, null] is stored as 2, 1, a's
                // fields, 0.
                repeat(parcel.readInt()) {
                    add(if (parcel.readInt() == 0) null else Explore.Content.CREATOR.createFromParcel(parcel))
                }
            },
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(title)
            parcel.writeString(filter)
            parcel.writeString(code)

            // MenuDetail's fields go inline right after the flag. The matching read calls
            // MenuDetail(parcel) directly, which has the same effect as going through its CREATOR.
            if (menuDetail == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                menuDetail.writeToParcel(parcel, flags)
            }

            // count, count_new and sort share this flag-then-value layout, because Parcel has no
            // direct way to store a nullable Int.
            if (count == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(count)
            }

            if (count_new == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(count_new)
            }

            parcel.writeString(image)
            // The size is written first so that the reader knows how many flag-and-item pairs to
            // loop over.
            parcel.writeInt(child_list.size)
            child_list.forEach { item->
                when(item == null) {
                    true -> parcel.writeInt(0)
                    false -> {
                        parcel.writeInt(1)
                        item.writeToParcel(parcel, flags)
                    }
                }
            }
            // sort is written last, which matches the final argument of the Parcel constructor.
            if (sort == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(sort)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        data class MenuDetail(
            val id: Int?,
            val name: String?,
            val custom_link: String?
        ) : Parcelable {

            companion object CREATOR : Parcelable.Creator<MenuDetail> {
                override fun createFromParcel(parcel: Parcel): MenuDetail {
                    return MenuDetail(parcel)
                }

                override fun newArray(size: Int): Array<MenuDetail?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * This reads back id's presence flag and value, then the two strings, matching the
             * order in writeToParcel below.
             */
            constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (id == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(id)
                }
                parcel.writeString(name)
                parcel.writeString(custom_link)
            }

            override fun describeContents(): Int {
                return 0
            }
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Entries in content_list and result are non-null, so each one is read straight after its
     * list's size, with no per-item flag, unlike child_list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        mutableListOf<Content>().apply{
            repeat(parcel.readInt()) {
                add(Content.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<Content>().apply{
            repeat(parcel.readInt()) {
                add(Content.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(app)
        parcel.writeInt(content_list.size)
        // No presence flag is written before each item here, because the reader above expects
        // none.
        content_list.forEach { item->
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(result.size)
        result.forEach { item->
            item.writeToParcel(parcel, flags)
        }
        parcel.writeString(date)
        // The top-level count uses the same scheme as Content: 0 for null, or 1 followed by the
        // value.
        if (count == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Explore> {
        override fun createFromParcel(parcel: Parcel): Explore {
            return Explore(parcel)
        }

        override fun newArray(size: Int): Array<Explore?> {
            return arrayOfNulls(size)
        }
    }
}
