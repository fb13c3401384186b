/*
 * Wraps an optional id and an optional list of possibly-null cards, and serializes the whole tree
 * into one Parcel. The list is written as a presence flag, then a count, then each slot's own flag
 * followed by that card's fields. The constructor replays this layout and builds each card
 * straight from the shared parcel.
 */
package com.talsazo.hrd.data.model.response.success.flashcard

import android.os.Parcel
import android.os.Parcelable

data class FlashCardMain(
    val id: Int?,
    val card: ArrayList<FlashCard?>?
) : Parcelable{
    constructor(parcel: Parcel) : this(
        if (parcel.readInt()==0) null else parcel.readInt(),
        if (parcel.readInt()==0) null else arrayListOf<FlashCard?>().apply {
            // The count drives the loop, so a written empty list comes back as an empty ArrayList,
            // not null.
            val size = parcel.readInt()
            repeat(size){
                add(
                    if (parcel.readInt()==0) null else FlashCard(parcel)
                )
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(id)
        }

        if (card==null){
            parcel.writeInt(0)
        }else{
            // The also block only orders the count and the items after the list flag. The result
            // of writeInt is not used.
            parcel.writeInt(1).also {
                parcel.writeInt(card.size)
                card.forEach {
                    if (it==null){
                        parcel.writeInt(0)
                    }else{
                        parcel.writeInt(1)
                        it.writeToParcel(parcel,flags)
                    }
                }
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlashCardMain> {
        override fun createFromParcel(parcel: Parcel): FlashCardMain {
            return FlashCardMain(parcel)
        }

        override fun newArray(size: Int): Array<FlashCardMain?> {
            return arrayOfNulls(size)
        }
    }
}
