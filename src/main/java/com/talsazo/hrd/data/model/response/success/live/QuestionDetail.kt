/*
 * Flattens a question's detail, with an optional answer and an optional choice list, into a Parcel
 * and rebuilds it. Nullable nested values get a 0/1 presence flag. A present choice list is
 * written as flag 1, then its element count, then each Choice's fields back to back. The reader
 * reads the count and calls Choice.CREATOR that many times, so the two sides must agree on the
 * layout.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class QuestionDetail(
    val id: String?,
    val value: String?,
    val type: Int,
    val answer: Answer?,
    val datetime_create: String?,
    val datetime_update: String?,
    val choice: ArrayList<Choice>?,
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuestionDetail> {
            override fun createFromParcel(`in`: Parcel) = QuestionDetail(
                `in`.readString(),
                `in`.readString(),
                `in`.readInt(),
                if (`in`.readInt() == 0) null else Answer.CREATOR.createFromParcel(`in`),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() == 0) null else {
                    // Size-prefixed list of choices, each written without a presence flag
                    val size = `in`.readInt()
                    // The count presizes the list. Reading exactly size elements leaves the parcel
                    // position right after the last choice.
                    val list = ArrayList<Choice>(size)
                    for (i in 0 until size) {
                        list.add(Choice.CREATOR.createFromParcel(`in`))
                    }
                    list
                }

            )

            override fun newArray(size: Int): Array<QuestionDetail?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(value)
        out.writeInt(type)
        if (answer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            answer.writeToParcel(out, flags)
        }
        out.writeString(datetime_create)
        out.writeString(datetime_update)
        if (choice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Example: two choices write 1, 2, then both bodies. An empty list writes 1, 0 and
            // reads back empty, not null.
            out.writeInt(choice.size)

            for (item in choice) {
                item.writeToParcel(out, flags)
            }
        }
    }
}
