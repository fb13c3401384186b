/*
 * Builds a label text and color pair from dictionary text: the name enrolled gets the enrolled
 * color and every other name the assigned color.
 */
package com.talsazo.hrd.util

import android.content.Context
import com.talsazo.hrd.data.DataManager

class LabelFactory {

    data class Label(val label: String, val color: String)

    fun createLabel(context: Context, mDataManager: DataManager, labelName: String): Label {
        return if (labelName == "enrolled") {
            Label(
                mDataManager.getDict(labelName),
                mDataManager.getLabelEnrolledColor()
            )
        } else {
            Label(
                mDataManager.getDict(labelName),
                mDataManager.getLabelAssignedColor()
            )
        }
    }
}
