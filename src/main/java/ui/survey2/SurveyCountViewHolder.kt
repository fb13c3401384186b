/*
 * Fills the total label with the dictionary's "total" text, followed by the result of
 * ChoiceFormatter.formatChoice given the lower-cased "survey_unit" text and the slot count. The
 * count is read from the shared list on each call, so it reflects the list's size at that moment.
 */
package ui.survey2

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot

import app.ui.ChoiceFormatter

import java.util.ArrayList
import java.util.Locale

class SurveyCountViewHolder(itemView: View,
                            private val dataManager: DataManager,
                            private val surveySlots: ArrayList<SurveySlot>) : RecyclerView.ViewHolder(itemView) {

    fun bindTotal() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTotal).let { it as TextView }.text = String.format("%s %s", dataManager.getDict("total"), ChoiceFormatter.formatChoice(dataManager.getDict("survey_unit").lowercase(Locale.getDefault()), surveySlots.size))
    }
}
