/*
 * Holds a full-score count and a list of CheckList items, and moves both through a Parcel.
 * writeToParcel writes the count, then the list size, then each item, and the Parcel constructor
 * reads them back in that same order.
 */
package com.talsazo.hrd.data.model.response.base

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.success.activity.CheckList

data class BaseCheckList(
    val count_full_score: Int = 0,
    val checklist_list: List<CheckList>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        ArrayList<CheckList>().apply {
            // The size prefix sets how many CheckList records are consumed with the creator from
            // parcelableCreator. A size of 3 reads three consecutive records at indices 0 to 2.
            repeat(parcel.readInt()) { index -> add(index, parcelableCreator<CheckList>().createFromParcel(parcel)) }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count_full_score)
        // The size must come before the items so the reader knows how many to read back. An empty
        // list writes only a 0.
        parcel.writeInt(checklist_list.size)
        checklist_list.forEach { checkList -> checkList.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseCheckList> {
        override fun createFromParcel(parcel: Parcel): BaseCheckList {
            return BaseCheckList(parcel)
        }

        override fun newArray(size: Int): Array<BaseCheckList?> {
            return arrayOfNulls(size)
        }
    }
}
