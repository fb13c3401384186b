/*
 * Holds one laid-out card element (page, size, margins, colors, image, rotation, quiz form) and
 * carries it through an Android Parcel. Each nullable Int or Float field is preceded by a 0/1
 * presence flag, so the reader knows whether a value follows. The nested quiz form is appended by
 * its own writeToParcel. The constructor must consume exactly what writeToParcel wrote, because
 * FlashCardMain reads cards back to back from one parcel.
 */
package com.talsazo.hrd.data.model.response.success.flashcard

import android.os.Parcel
import android.os.Parcelable

data class FlashCard(
    val id: Int?,
    val type: String?,
    val value: String?,
    val page: Int?,
    val width: Int?,
    val height: Int?,
    val leftMargin: Int,
    val rightMargin: Int,
    val topMargin: Int,
    val bottomMargin: Int,
    val textColor: Int,
    val bgColor: String = "#FFFFFF",
    val image: String?,
    val rotation: Float?,
    val quizform: QuizLayout?
): Parcelable{
    /**
     * Each "if (readInt()==0) null else read…" reads the flag first and reads the value only when
     * the flag is 1. For example, id=null is written as just 0, and id=7 is written as 1 then 7.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt()==0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt()==0) null else parcel.readInt(),
        if (parcel.readInt()==0) null else parcel.readInt(),
        if (parcel.readInt()==0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt()==0) null else parcel.readFloat(),
        if (parcel.readInt()==0) null else QuizLayout.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Margins and textColor are plain Ints with no flag. Nullable strings go straight to
     * writeString, which records null itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(type)
        parcel.writeString(value)
        if (page==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(page)
        }
        if (width==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(width)
        }
        if (height==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(height)
        }
        parcel.writeInt(leftMargin)
        parcel.writeInt(rightMargin)
        parcel.writeInt(topMargin)
        parcel.writeInt(bottomMargin)
        parcel.writeInt(textColor)
        parcel.writeString(bgColor)
        parcel.writeString(image)
        if (rotation==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeFloat(rotation)
        }

        if (quizform==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // The quiz form writes into the same parcel, so its bytes follow directly. The
            // constructor reads them back through QuizLayout.CREATOR.
            quizform.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlashCard> {
        override fun createFromParcel(parcel: Parcel): FlashCard {
            return FlashCard(parcel)
        }

        override fun newArray(size: Int): Array<FlashCard?> {
            return arrayOfNulls(size)
        }
    }
}
