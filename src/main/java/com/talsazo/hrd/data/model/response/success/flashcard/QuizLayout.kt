package com.talsazo.hrd.data.model.response.success.flashcard

import android.os.Parcel
import android.os.Parcelable

/**
 * The quiz placed on a flash card page: question (description), four options, the answer and
 * whether the quiz is shown. The editor fills it in field by field.
 */
data class QuizLayout(
    var description: String? = null,
    var option1: String? = null,
    var option2: String? = null,
    var option3: String? = null,
    var option4: String? = null,
    var answer: String? = null,
    var show: Boolean = false
) : Parcelable {
    /**
     * Reads six strings, then show as an int, in writeToParcel's order. Only 1 reads back as true;
     * any other value gives false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(option1)
        parcel.writeString(option2)
        parcel.writeString(option3)
        parcel.writeString(option4)
        parcel.writeString(answer)
        // Boolean stored as an int, 1 for true and 0 for false, since the constructor reads it
        // with readInt.
        parcel.writeInt(if (show) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuizLayout> {
        override fun createFromParcel(parcel: Parcel): QuizLayout = QuizLayout(parcel)

        override fun newArray(size: Int): Array<QuizLayout?> = arrayOfNulls(size)
    }
}
