package com.talsazo.hrd.util

import com.talsazo.hrd.data.model.response.success.survey.Survey

/**
 * Whether a survey may be taken now, by the same rules as the survey detail header's
 * "take this survey" button (ui.survey.SurveyViewHolder.bindSurveyButton).
 */
object SurveyStatusChecker {

    /**
     * Content types other than the three named below can always be taken unless submitted.
     */
    fun canTakeSurvey(survey: Survey, contentType: String): Boolean {
        // A null is_submit counts as not submitted.
        if (survey.is_submit == true) return false
        // An expired assignment cannot be taken.
        if (contentType == "survey.survey" && survey.transaction?.status == -2) return false
        return when (contentType) {
            // Unassigned: the survey's own flag. Assigned: the assignment must have started; with
            // no assignment data the button keeps its default (enabled) state.
            "survey.survey" ->
                if (!survey.is_assign) survey.is_allow_take
                else survey.transaction?.is_allow_start ?: true
            "event.event", "learning_path.learningpath" -> survey.is_allow_take
            else -> true
        }
    }
}
