/*
 * Groups survey slots under an id and name, with an optional history list and an optional survey
 * count, and flattens the whole tree into a Parcel. Each nullable scalar or list is preceded by an
 * int flag, 0 for null and 1 for present. The non-null survey_list is written as a bare size
 * followed by each slot's own parcel data. createFromParcel must consume values in exactly the
 * write order, or every later field is read from the wrong position.
 */
package com.talsazo.hrd.data.model.response.success.survey

import android.os.Parcel
import android.os.Parcelable

data class SurveyList(
    val id: Int?,
    val name: String?,
    val survey_list: ArrayList<SurveySlot>,
    val survey_history_list: ArrayList<SurveySlot>?,
    val count_survey: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * For id null, name "A", two slots, no history and a count of 5, the parcel holds 0, "A", 2,
     * slot, slot, 0, 1, 5.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest.writeInt(id)
        }
        dest?.writeString(name)
        dest?.writeInt(survey_list.size)
        survey_list.forEach {
            it.writeToParcel(dest, flags)
        }
        if (survey_history_list == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest.writeInt(survey_history_list.size)
            survey_history_list.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (count_survey == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest.writeInt(count_survey)
        }
    }

    companion object CREATOR : Parcelable.Creator<SurveyList> {
        override fun createFromParcel(dest: Parcel): SurveyList {

            val id: Int?
            val name: String?
            val surveySlotHistory: ArrayList<SurveySlot>?
            val count_survey: Int?

            when (dest?.readInt()!!) {
                0 -> {
                    id = null
                }
                else -> {
                    id = dest.readInt()
                }
            }

            name = dest.readString()

            // The slot count is read without a preceding flag because survey_list cannot be null,
            // and a count of 0 gives an empty list.
            val surveySlotSize = dest.readInt()
            val surveySlot = ArrayList<SurveySlot>(surveySlotSize)
            for (i in 0 until surveySlotSize) {
                surveySlot?.add(SurveySlot.CREATOR.createFromParcel(dest))
            }

            when (dest.readInt()) {
                0 -> surveySlotHistory = null
                else -> {
                    val surveySlotHistorySize = dest.readInt()
                    surveySlotHistory = ArrayList<SurveySlot>(surveySlotHistorySize)
                    for (i in 0 until surveySlotHistorySize) {
                        surveySlotHistory?.add(SurveySlot.CREATOR.createFromParcel(dest))
                    }
                }
            }

            // Any flag other than 0 means a value follows, which matches the 1 written by
            // writeToParcel.
            when (dest.readInt()) {
                0 -> count_survey = null
                else -> {
                    count_survey = dest.readInt()
                }
            }


            return SurveyList(id, name, surveySlot, surveySlotHistory, count_survey)
        }

        override fun newArray(size: Int): Array<SurveyList?> {
            return arrayOfNulls(size)
        }

    }
}
