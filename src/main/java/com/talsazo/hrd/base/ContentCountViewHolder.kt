/*
 * Fills the ViewIds.tvTotal text view of a list row with a total line: the dictionary word for
 * "total", a space, then a count phrase for the row's content. The three bind methods differ only
 * in how the unit word is chosen and cased. Each one rewrites the whole text, so the last one
 * called for a row decides what it shows. All wording comes from DataManager.getDict, and the only
 * text written here is the "%s %s" pattern that joins the parts.
 */
package com.talsazo.hrd.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import java.util.Locale
import app.ui.ChoiceFormatter

/**
 * Only dataManager is kept as a property. The row's view is not cached, so every bind finds
 * ViewIds.tvTotal through itemView again. That lookup is cast with as TextViewCustom, so any bind
 * method throws if the layout lacks the view or uses another view class for it.
 */
class ContentCountViewHolder constructor(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each content type maps to a dictionary key for its unit word, which is lower-cased and
     * joined with the count by ChoiceFormatter.formatChoice. Any unknown type falls back to "items".
     */
    fun bindContentType(count: Int, contentType: String) {
        // Matching is exact and case-sensitive. "Survey" or an unlisted type such as "quiz"
        // therefore goes to the else branch and shows the "items" unit. "activity" and
        // "event_type_activity" share one unit key. "learning_content_coniclex" joins the
        // "coniclex" and "learning_material_unit" values with no space before lower-casing them.
        // Lower-casing uses Locale.getDefault(), so the result follows the device locale; under a
        // Turkish locale, for example, "I" becomes a dotless "ı". Traced example: contentType
        // "exam" with count 2 sets the text to getDict("total"), a space, and formatChoice of the
        // lower-cased getDict("test_unit") with 2.
        when (contentType) {
            "event_type_learning" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("learnings").lowercase(Locale.getDefault()), count)
            )

            "survey" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("survey_unit").lowercase(Locale.getDefault()), count)
            )

            "course" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("course_unit").lowercase(Locale.getDefault()), count)
            )

            "exam" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("test_unit").lowercase(Locale.getDefault()), count)
            )

            "course_coniclex" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("course_coniclex_unit").lowercase(Locale.getDefault()), count)
            )

            "learning_content" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("learning_material_unit").lowercase(Locale.getDefault()), count)
            )

            "learning_content_coniclex" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(
                    (dataManager.getDict("coniclex") + dataManager.getDict("learning_material_unit")).lowercase(Locale.getDefault()),
                    count
                )
            )

            "public_learning" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("public_learning_unit").lowercase(Locale.getDefault()), count)
            )

            "learning_path" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("learning_path_unit").lowercase(Locale.getDefault()), count)
            )

            "activity", "event_type_activity" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("activity_unit").lowercase(Locale.getDefault()), count)
            )

            "event_type_class_room" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text =
                String.format(
                    "%s %s",
                    dataManager.getDict("total"),
                    ChoiceFormatter.formatChoice(dataManager.getDict("class_rooms").lowercase(Locale.getDefault()), count)
                )

            "event_program.eventprogram" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("class_program_unit").lowercase(Locale.getDefault()), count)
            )

            "event_type_event" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("class_unit").lowercase(Locale.getDefault()), count)
            )

            "event_type_training" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("trainings").lowercase(Locale.getDefault()), count)
            )

            "playlist.playlist" -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("learning_playlist_unit").lowercase(Locale.getDefault()), count)
            )

            else -> (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("items").lowercase(Locale.getDefault()), count)
            )
        }
    }

    /**
     * When isActivity is true, the whole result of ChoiceFormatter.formatChoice is lower-cased, including any text it
     * adds. Otherwise str is used as given.
     */
    fun bindCount(count: Int, str: String, isActivity: Boolean = false) {
        // The false branch passes count typed as Int?, so it resolves to a formatChoice overload
        // that takes a nullable Int, while the true branch passes a plain Int. In both branches
        // str goes straight to formatChoice; it is not looked up through getDict like the units in
        // bindContentType.
        if (isActivity) {
            (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(str, count).lowercase(Locale.getDefault())
            )
        } else {
            (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text =
                String.format("%s %s", dataManager.getDict("total"), ChoiceFormatter.formatChoice(str, count as Int?))
        }
    }

    /**
     * Unlike the other binders, this one puts the count as a separate word before the lower-cased
     * "coniclex" label, and builds the unit with ChoiceFormatter.pickChoice.
     */
    fun bindConiclexCount(count: Int) {
        (itemView.findViewById<View>(ViewIds.tvTotal) as TextViewCustom).text = String.format(
            "%s %s %s %s",
            dataManager.getDict("total"),
            count,
            dataManager.getDict("coniclex").lowercase(Locale.getDefault()),
            ChoiceFormatter.pickChoice(dataManager.getDict("learning_material_unit").lowercase(Locale.getDefault()), count)
        )
    }
}
