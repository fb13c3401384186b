/*
 * Shows one survey question as a row of ten score buttons (1 to 10) in a RecyclerView item and
 * reports the chosen score through ScaleClickListener. One of the two bind methods must run first,
 * because both set mQuestionForm and every other method reads it. A bind sets the title, appends a
 * red asterisk to required questions, whitens all buttons, reselects any stored answer from the
 * shared formAnswer map and installs click handlers. Every selection, from a click or from a
 * restore, goes through selectScale, so restoring a saved answer also calls onScaleSelected again
 * with the same score.
 */
package app.survey.ui2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import con.conicle.aia.betogether.R
import style.setTextColorRes

/**
 * formAnswer is only read here (in restoreAnswers), and its entry for this question decides which
 * button is shown as selected when the row is bound.
 */
class ScaleViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, String>,
    private val scaleClickListener: ScaleClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by the bind methods; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mQuestionForm: BaseQuestion

    interface ScaleClickListener {
        /**
         * questionId is the question's id turned to a String, and score is "1" to "10", so a tap
         * on the seventh button sends "7".
         */
        fun onScaleSelected(questionId: String, score: String)
    }

    /**
     * These two end labels don't depend on the question, so they are set once per holder rather
     * than on every bind.
     */
    init {
        itemView.findViewById<TextViewCustom>(ViewIds.tvNotLikely).text = mDataManager.getDict("not_likely")
        itemView.findViewById<TextViewCustom>(ViewIds.tvVeryLikely).text = mDataManager.getDict("very_likely")
    }

    /**
     * Uses the question's name as the title and leaves tvQuestionName as it is.
     */
    fun bindQuestion(mQuestionForm: BaseQuestion) {
        this.mQuestionForm = mQuestionForm
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name

        // Order matters: the title text is replaced first so the asterisk is appended only once,
        // and colors are reset before restoring because restoreAnswers paints nothing when there
        // is no answer, which would otherwise leave a recycled row showing the previous question's
        // choice.
        showRequiredMark()
        resetScaleColors()
        restoreAnswers()
        setScaleClickListeners()
    }

    fun bindSectionQuestion(mSurveySection: SurveySection, position: Int) {
        // position indexes question_list, so a null list throws at !! and an index past the end
        // throws; for position 0 in a list of 10 the title reads as the "question" dictionary word
        // followed by 1/10.
        mQuestionForm = mSurveySection.question_list!![position]

        // Set question number like "Question 1/10"
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
            String.format("%s %d/%d", mDataManager.getDict("question"), position + 1, mSurveySection.question_list!!.size)

        // Set question text
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).apply {
            text = mQuestionForm.name
            // Made visible here because this layout shows the title (the number) and the question
            // name separately.
            visibility = View.VISIBLE
        }

        showRequiredMark()
        resetScaleColors()
        restoreAnswers()
        setScaleClickListeners()
    }

    /**
     * Each cast assumes the button background is a GradientDrawable and throws ClassCastException
     * if it isn't; the color is changed on that drawable in place.
     */
    fun resetScaleColors() {
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale1).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale2).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale3).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale4).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale5).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale6).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale7).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale8).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale9).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale10).background as GradientDrawable).setColor(Color.WHITE)

        // Gray text is the unselected look on the white background set above.
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale1).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale2).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale3).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale4).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale5).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale6).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale7).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale8).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale9).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvScale10).setTextColorRes(R.color.gray)
    }

    /**
     * Resetting first keeps at most one button highlighted; an unparseable primaryColor makes
     * Color.parseColor throw IllegalArgumentException before the listener is called.
     */
    fun selectScale(backgroundView: View, textView: TextView, score: Int) {
        resetScaleColors()
        (backgroundView.background as GradientDrawable).setColor(Color.parseColor(mDataManager.primaryColor))
        textView.setTextColor(Color.WHITE)
        // The id is read at call time, so a click reports whichever question the holder is bound
        // to at that moment.
        scaleClickListener.onScaleSelected(mQuestionForm.id.toString(), score.toString())
    }

    /**
     * Called on every bind; each setOnClickListener replaces the button's previous listener, so
     * handlers don't pile up on recycled rows.
     */
    fun setScaleClickListeners() {
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale1).setOnClickListener { onScale1Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale2).setOnClickListener { onScale2Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale3).setOnClickListener { onScale3Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale4).setOnClickListener { onScale4Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale5).setOnClickListener { onScale5Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale6).setOnClickListener { onScale6Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale7).setOnClickListener { onScale7Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale8).setOnClickListener { onScale8Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale9).setOnClickListener { onScale9Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale10).setOnClickListener { onScale10Click(this, itemView, it) }
    }

    fun showRequiredMark() {
        // Optional questions get no mark; only required ones get the asterisk.
        if (!mQuestionForm.is_optional) {
            // The span covers the whole one-character string (0 to length 1), coloring just the
            // asterisk with redColor.
            val requiredText = SpannableString("*").apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Appends rather than replaces, so calling this twice without resetting the title text
            // would show two asterisks.
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(requiredText)
        }
    }

    fun restoreAnswers() {
        val questionId = mQuestionForm.id.toString()
        // formAnswer is keyed by question id, so this map holds at most one entry and the loop
        // below runs zero or one times. If there is no entry, or the entry is null (the form seeds
        // every question with null) or blank, no button is selected.
        val existingAnswers = formAnswer.filterKeys { it == questionId }

        existingAnswers.forEach { (_, answer) ->
            if (!(answer as String?).isNullOrBlank()) {
                // Only the exact strings "1" to "10" select a button; any other value such as "0",
                // "11" or " 5" matches no branch and leaves all ten white.
                when (answer) {
                    "1" -> selectScale(itemView.findViewById(ViewIds.btnScale1), itemView.findViewById(ViewIds.tvScale1), 1)
                    "2" -> selectScale(itemView.findViewById(ViewIds.btnScale2), itemView.findViewById(ViewIds.tvScale2), 2)
                    "3" -> selectScale(itemView.findViewById(ViewIds.btnScale3), itemView.findViewById(ViewIds.tvScale3), 3)
                    "4" -> selectScale(itemView.findViewById(ViewIds.btnScale4), itemView.findViewById(ViewIds.tvScale4), 4)
                    "5" -> selectScale(itemView.findViewById(ViewIds.btnScale5), itemView.findViewById(ViewIds.tvScale5), 5)
                    "6" -> selectScale(itemView.findViewById(ViewIds.btnScale6), itemView.findViewById(ViewIds.tvScale6), 6)
                    "7" -> selectScale(itemView.findViewById(ViewIds.btnScale7), itemView.findViewById(ViewIds.tvScale7), 7)
                    "8" -> selectScale(itemView.findViewById(ViewIds.btnScale8), itemView.findViewById(ViewIds.tvScale8), 8)
                    "9" -> selectScale(itemView.findViewById(ViewIds.btnScale9), itemView.findViewById(ViewIds.tvScale9), 9)
                    "10" -> selectScale(itemView.findViewById(ViewIds.btnScale10), itemView.findViewById(ViewIds.tvScale10), 10)
                }
            }
        }
    }

    /**
     * Each handler looks its button and label up by id inside the row view and passes its own
     * fixed score, so onScale3Click always sends 3.
     */
    private fun onScale1Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale1), view.findViewById(ViewIds.tvScale1), 1)
    }

    private fun onScale2Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale2), view.findViewById(ViewIds.tvScale2), 2)
    }

    private fun onScale3Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale3), view.findViewById(ViewIds.tvScale3), 3)
    }

    private fun onScale4Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale4), view.findViewById(ViewIds.tvScale4), 4)
    }

    private fun onScale5Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale5), view.findViewById(ViewIds.tvScale5), 5)
    }

    private fun onScale6Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale6), view.findViewById(ViewIds.tvScale6), 6)
    }

    private fun onScale7Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale7), view.findViewById(ViewIds.tvScale7), 7)
    }

    private fun onScale8Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale8), view.findViewById(ViewIds.tvScale8), 8)
    }

    private fun onScale9Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale9), view.findViewById(ViewIds.tvScale9), 9)
    }

    private fun onScale10Click(scaleViewHolder: ScaleViewHolder, view: View, v: View) {
        // The tenth button and label map to score 10, the top of the range restoreAnswers accepts.
        scaleViewHolder.selectScale(view.findViewById(ViewIds.btnScale10), view.findViewById(ViewIds.tvScale10), 10)
    }
}
