/*
 * Fills one progress card row with a status colour, a percentage, a progress bar and completion
 * counts for whichever learning item the holder was built with. The constructor takes up to seven
 * optional items, and the init block calls bindProgress once, so the views show constructor data
 * only. Each present item has its own branch. Most branches read the item's transaction progress,
 * derive a colour string from the status code through ColorShadeUtils, and hand the views to
 * ProgressColorUtils helpers; the learningResult branch sets the views itself. All branches write
 * to the same view ids, so when several items are passed, later branches overwrite what earlier
 * ones wrote.
 */
package progress.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.ProgressColorUtils
import style.setTextColorHex
import util.PercentUtils

/**
 * mDataManager supplies the localized strings through getDict and is also passed to the colour
 * helpers; every item parameter defaults to null, and a null item skips its branch entirely.
 */
class ProgressViewHolder2(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val classes: Classes? = null,
    private val course: Course? = null,
    private val onboard: Onboard? = null,
    private val learningPath: LearningPath? = null,
    private val activity: Activity? = null,
    private val publicLearning: PublicLearning? = null,
    private val learningResult: LearningResult? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binding runs inside construction and the items are vals, so one holder cannot be rebound to
     * other data; calling bindProgress again just reapplies the same items.
     */
    init {
        bindProgress()
    }

    /**
     * The branches are separate let blocks, not an else-if chain, so every non-null item is bound
     * in this order: classes, course, onboard, learningPath, activity, publicLearning,
     * learningResult. With all items null nothing is touched and the views keep their layout
     * values.
     */
    fun bindProgress() {
        // transaction!! throws NullPointerException when a present item has no transaction; a
        // missing progress object is tolerated, and each field then falls back through its ?:
        // default.
        classes?.let { classes ->
            val progress = classes.transaction!!.progress
            // The total adds user_check_in, count_submit_survey_required and
            // count_pass_exam_required, each 0 when absent; for example 3 + 1 + 2 gives 6.
            var totalMaterial = (classes.transaction.progress?.user_check_in ?: 0) +
                    (classes.transaction.progress?.count_submit_survey_required ?: 0) +
                    (classes.transaction.progress?.count_pass_exam_required ?: 0)
            // The completed figure sums five counters with 0 for missing ones; for example 2
            // check-ins, 1 submitted survey, 2 submitted exams and no unsubmitted ones gives 5, so
            // tvCompleted is built from 6 and 5.
            var totalMaterialCompleted = (classes.transaction.progress?.count_check_in ?: 0) +
                    (classes.transaction.progress?.count_submit_survey_required ?: 0) +
                    (classes.transaction.progress?.count_submit_exam_required ?: 0) +
                    (classes.transaction.progress?.count_unsubmit_survey_required ?: 0) +
                    (classes.transaction.progress?.count_unsubmit_exam_required ?: 0)
            // With no progress data the percent is 0f, so the bar and label show zero instead of
            // failing.
            var percent = classes.transaction.progress?.percent ?: 0f
            var percentString =
                PercentUtils.toPercent(percent)
            // A missing status becomes 0 and still yields a colour string; that one string colours
            // the bar, the labels and the flag, so they always match.
            var progressColor = ColorShadeUtils
                .getProgressColor(mDataManager, progress?.status ?: 0)

            // The status label goes through getDict, so the shown text is the localized entry for
            // the server's key rather than the raw key.
            ProgressColorUtils.updateProgressStatusPartial(
                itemView.findViewById<ProgressBar>(R.id.progress1),
                mDataManager,
                itemView.findViewById(R.id.tvProgress),
                itemView.findViewById(R.id.tvPercent),
                progressColor,
                percentString,
                mDataManager.getDict(progress?.status_label ?: "")
            )
            ProgressColorUtils.setCompletedText(
                mDataManager, totalMaterial, totalMaterialCompleted,
                itemView.findViewById(R.id.tvCompleted)
            )
            ProgressColorUtils.setFlagColor(
                itemView.findViewById(R.id.imgFlag), progressColor
            )
        }

        course?.let { course ->
            val progress = course.transaction!!.progress
            // Unlike the classes branch, these counts are not defaulted, so a missing progress
            // object passes null counts to setCompletedText.
            var totalMaterial = course.transaction.progress?.count_material_complete
            var totalMaterialCompleted = course.transaction.progress?.count_material
            var percent = course.transaction.progress?.percent ?: 0f
            var percentString =
                PercentUtils.toPercent(percent)
            var progressColor = ColorShadeUtils
                .getProgressColor(mDataManager, progress?.status ?: 0)

            ProgressColorUtils.updateProgressStatusPartial(

                itemView.findViewById<ProgressBar>(R.id.progress1),
                mDataManager,
                itemView.findViewById(R.id.tvProgress),
                itemView.findViewById(R.id.tvPercent),
                progressColor,
                percentString,
                mDataManager.getDict(progress?.status_label ?: "")
            )
            ProgressColorUtils.setCompletedText(
                mDataManager, totalMaterial, totalMaterialCompleted,
                itemView.findViewById(R.id.tvCompleted)
            )
            ProgressColorUtils.setFlagColor(
                itemView.findViewById(R.id.imgFlag), progressColor
            )

        }

        onboard?.let { onboard ->
            val progress = onboard.transaction!!.progress
            // Onboarding follows the course flow exactly, reading the material counts from its own
            // transaction and leaving them nullable in the same way.
            var totalMaterial = onboard.transaction.progress?.count_material_complete
            var totalMaterialCompleted = onboard.transaction.progress?.count_material
            var percent = onboard.transaction.progress?.percent ?: 0f
            var percentString =
                PercentUtils.toPercent(percent)
            var progressColor = ColorShadeUtils
                .getProgressColor(mDataManager, progress?.status ?: 0)

            ProgressColorUtils.updateProgressStatusPartial(

                itemView.findViewById<ProgressBar>(R.id.progress1),
                mDataManager,
                itemView.findViewById(R.id.tvProgress),
                itemView.findViewById(R.id.tvPercent),
                progressColor,
                percentString,
                mDataManager.getDict(progress?.status_label ?: "")
            )
            ProgressColorUtils.setCompletedText(
                mDataManager, totalMaterial, totalMaterialCompleted,
                itemView.findViewById(R.id.tvCompleted)
            )
            ProgressColorUtils.setFlagColor(
                itemView.findViewById(R.id.imgFlag), progressColor
            )

        }

        learningPath?.let { learningPath ->
            val progress = learningPath.transaction!!.progress
            // Learning paths reuse the same material counters and helper calls as courses and
            // onboarding.
            var totalMaterial = learningPath.transaction.progress?.count_material_complete
            var totalMaterialCompleted = learningPath.transaction.progress?.count_material
            var percent = learningPath.transaction.progress?.percent ?: 0f
            var percentString =
                PercentUtils.toPercent(percent)
            var progressColor = ColorShadeUtils
                .getProgressColor(mDataManager, progress?.status ?: 0)

            ProgressColorUtils.updateProgressStatusPartial(

                itemView.findViewById<ProgressBar>(R.id.progress1),
                mDataManager,
                itemView.findViewById(R.id.tvProgress),
                itemView.findViewById(R.id.tvPercent),
                progressColor,
                percentString,
                mDataManager.getDict(progress?.status_label ?: "")
            )
            ProgressColorUtils.setCompletedText(
                mDataManager, totalMaterial, totalMaterialCompleted,
                itemView.findViewById(R.id.tvCompleted)
            )
            ProgressColorUtils.setFlagColor(
                itemView.findViewById(R.id.imgFlag), progressColor
            )
        }

        activity?.let { activity ->
            val progress = activity.transaction!!.progress
            // Activities count checklist entries instead of materials; the two checklist counts
            // reach setCompletedText in the same argument positions as the material counts
            // elsewhere.
            var totalMaterial = activity.transaction.progress?.count_checklist_complete
            var totalMaterialCompleted = activity.transaction.progress?.count_checklist
            var percent = activity.transaction.progress?.percent ?: 0f
            var percentString =
                PercentUtils.toPercent(percent)
            var progressColor = ColorShadeUtils
                .getProgressColor(mDataManager, progress?.status ?: 0)

            ProgressColorUtils.updateProgressStatusPartial(

                itemView.findViewById<ProgressBar>(R.id.progress1),
                mDataManager,
                itemView.findViewById(R.id.tvProgress),
                itemView.findViewById(R.id.tvPercent),
                progressColor,
                percentString,
                mDataManager.getDict(progress?.status_label ?: "")
            )
            ProgressColorUtils.setCompletedText(
                mDataManager, totalMaterial, totalMaterialCompleted,
                itemView.findViewById(R.id.tvCompleted)
            )
            ProgressColorUtils.setFlagColor(
                itemView.findViewById(R.id.imgFlag), progressColor
            )

        }

        publicLearning?.let { publicLearning ->
            val progress = publicLearning.transaction!!.progress
            var totalMaterial =
                publicLearning.transaction.progress?.count_material_complete
            var totalMaterialCompleted = publicLearning.transaction.progress?.count_material
            var percent = publicLearning.transaction.progress?.percent ?: 0f
            var percentString =
                PercentUtils.toPercent(percent)
            var progressColor = ColorShadeUtils
                .getProgressColor(mDataManager, progress?.status ?: 0)

            // computeProgressPercent receives the two material counts, the percent value and the
            // dictionary key "course.course", and its result is shown by
            // updateProgressStatusPartial in place of the plain percent.
            var progressPercent = ProgressColorUtils.computeProgressPercent(
                totalMaterialCompleted,
                totalMaterial,
                percentString,
                "course.course"
            )

            // This branch does not call setCompletedText, so tvCompleted keeps whatever an earlier
            // branch or the layout put there.
            ProgressColorUtils.updateProgressStatusPartial(

                itemView.findViewById<ProgressBar>(R.id.progress1),
                mDataManager,
                itemView.findViewById(R.id.tvProgress),
                itemView.findViewById(R.id.tvPercent),
                progressColor,
                progressPercent,
                mDataManager.getDict(progress?.status_label ?: "")
            )
            ProgressColorUtils.setFlagColor(
                itemView.findViewById(R.id.imgFlag), progressColor
            )
            // Hiding comes last, so tvPercent stays hidden no matter what the helper did to it
            // just before.
            itemView.findViewById<TextViewCustom>(R.id.tvPercent).visibility = View.GONE
        }

        // A learning result carries its status, percent and counts directly, with no transaction,
        // and this branch sets each view itself instead of calling ProgressColorUtils.
        learningResult?.let { learningResult ->
            val percentString = PercentUtils.toPercent(
                (learningResult.percent ?: 0f)
            )

            // A missing status falls back to 0, as it does in the transaction branches.
            val progressColor = ColorShadeUtils
                .getProgressColor(mDataManager, learningResult.status ?: 0)

            val statusLabel = itemView.findViewById<TextView>(R.id.tvProgress)
            // A null status_label falls back to an empty key, as in the other branches.
            statusLabel.text = mDataManager.getDict(learningResult.status_label ?: "")

            // This looks up tvProgress a second time (the same view as statusLabel) only to
            // recolour it with the status colour.
            val status = itemView.findViewById<TextViewCustom>(R.id.tvProgress)
            status.setTextColorHex(progressColor)

            // Color.parseColor throws IllegalArgumentException when the string is not a colour
            // format it accepts, so the value from ColorShadeUtils must be a parseable colour
            // string.
            val ImageView = itemView.findViewById<ImageView>(R.id.imgFlag)
            ImageView.setColorFilter(Color.parseColor(progressColor))
            // The lookup is nullable, so a layout without tvPercent simply skips the percentage
            // text.
            val progressPercent = itemView.findViewById<TextView?>(R.id.tvPercent)
            if (progressPercent != null) {
                // percentString is an Int here, since setProgress below accepts it, so "%d%%"
                // turns 75 into "75%".
                progressPercent.text = "%d%%".format(percentString)
                progressPercent.setTextColorHex(progressColor)
            }

            // progress1 must exist and use a LayerDrawable with at least two layers; otherwise the
            // cast or getDrawable(1) throws. SRC_IN keeps layer 1's shape and replaces only its
            // colour.
            val progressY = itemView.findViewById<ProgressBar?>(R.id.progress1)?.getProgressDrawable() as LayerDrawable
            progressY.getDrawable(1).setColorFilter(
                Color.parseColor(progressColor),
                PorterDuff.Mode.SRC_IN
            )

            val progress = itemView.findViewById<ProgressBar>(R.id.progress1)
            // The bar gets the same integer as the text, so both always agree; if the layout keeps
            // the default max of 100, a value of 75 fills three quarters of the bar.
            progress.setProgress(percentString)

            val progress3 = itemView.findViewById<TextView>(R.id.tvCompleted)
            // With count_completed 3 and count_total 5 the text becomes the you_completed entry,
            // then 3, then the out_of entry, then ChoiceFormatter's output for the items entry
            // with 5; missing counts print as 0.
            progress3.text = String.format(
                "%s %d %s %s",
                mDataManager.getDict("you_completed"),
                learningResult.count_completed ?: 0,
                mDataManager.getDict("out_of"),
                ChoiceFormatter.formatChoice(
                    mDataManager.getDict("items"),
                    learningResult.count_total ?: 0
                )
            )
        }

    }

}
