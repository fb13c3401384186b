/*
 * Shows one survey question as a row of eleven tappable rating buttons, numbered 0 to 10, inside a
 * RecyclerView item, and reports the chosen number to a listener. Binding goes through
 * bindQuestion or bindSection. Each stores the question and writes the title, then in a fixed
 * order adds a required star, hides buttons outside the question's min and max, clears all
 * highlights, restores any saved answer from the shared formAnswer map and attaches click
 * handlers. A click or a restored answer ends in selectRating, which clears every button, paints
 * one in the primary color and calls onRatingSelected with the question id and value as strings.
 * Holders are recycled, so each bind resets visibility, colors and labels instead of relying on
 * earlier state.
 */
package rating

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
 * The item view must contain the eleven btnRating and tvRating views named in ViewIds, and the
 * buttons must have GradientDrawable backgrounds, because every lookup and cast below assumes
 * this. formAnswer maps a question id string to its stored answer and is only read in this class.
 */
class RatingViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, String>,
    private val ratingClickListener: RatingClickListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both bind methods set this before anything else runs. The click handlers, selectRating and
     * the helper steps all read it, so calling them on a holder that was never bound throws
     * UninitializedPropertyAccessException. Clicks read it when they happen, so a recycled holder
     * reports the id of the question bound most recently.
     */
    private lateinit var mQuestionForm: BaseQuestion

    /**
     * Binds a standalone question whose name becomes the title, then runs the shared steps in the
     * order that each one depends on.
     */
    fun bindQuestion(mQuestionForm: BaseQuestion) {
        this.mQuestionForm = mQuestionForm
        // The title is overwritten with the plain name before showRequiredMark appends to it. If
        // this reset were skipped or came later, a recycled holder would gain one more star on
        // each bind.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mQuestionForm.name
        showRequiredMark()
        // Visibility is decided before colors and the saved answer, so a stored value is
        // highlighted on a row that already shows the right range.
        updateButtonVisibility()
        // This clears a highlight left from the previous question. When an answer is stored,
        // selectRating clears again anyway, so this call only matters when no answer is stored.
        resetRatingColors()
        // Restoring a stored answer goes through selectRating, so the listener is told about the
        // value again during binding.
        bindLabelsAndAnswers()
        // Handlers are attached again on every bind. Each one reads mQuestionForm when tapped, not
        // when attached.
        bindClickListeners()
    }

    /**
     * Binds the question at position_question within a section. The !! and the list index throw if
     * question_list is null or the position is out of range.
     */
    fun bindSection(mSurveySection: SurveySection, position_question: Int) {
        mQuestionForm = mSurveySection.question_list!![position_question]
        // The title becomes the getDict("question") text followed by a 1-based counter. For
        // example, position_question 1 in a list of 5 gives "<text> 2/5", and a required star may
        // follow.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = String.format(
            "%s %d/%d",
            mDataManager.getDict("question"),
            position_question + 1,
            mSurveySection.question_list!!.size
        )

        // The question's own name moves to the subtitle, which is made visible here. bindQuestion
        // never touches tvSubtitle, so there it keeps whatever state it already had.
        itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).text = mQuestionForm.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).visibility = View.VISIBLE
        // From here the sequence matches bindQuestion, so the star lands after the counter rather
        // than after the name.
        showRequiredMark()
        updateButtonVisibility()
        resetRatingColors()
        bindLabelsAndAnswers()
        bindClickListeners()
    }

    /**
     * Returns all eleven buttons to the unselected look: white fill and gray number text.
     * selectRating calls this first, which keeps at most one button highlighted. Each cast throws
     * ClassCastException if a button's background is not a GradientDrawable.
     */
    fun resetRatingColors() {
        var background =
            itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).background as GradientDrawable
        // setColor changes the drawable object in place. The same variable is then pointed at the
        // next button's background.
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).background as GradientDrawable
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).background as GradientDrawable
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).background as GradientDrawable
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).background as GradientDrawable
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).background as GradientDrawable
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).background as GradientDrawable
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).background as GradientDrawable
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).background as GradientDrawable
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).background as GradientDrawable
        background.setColor(Color.WHITE)
        background = itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).background as GradientDrawable
        background.setColor(Color.WHITE)

        // Text color is set through the project's setTextColorRes helper with R.color.gray.
        // selectRating, by contrast, sets the chosen label directly to Color.WHITE.
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating0).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating1).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating2).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating3).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating4).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating5).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating6).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating7).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating8).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating9).setTextColorRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRating10).setTextColorRes(R.color.gray)
    }

    /**
     * Highlights one button and reports it. For a tap on button 7, every button turns white with
     * gray text, button 7's background takes primaryColor, its label turns white, and the listener
     * receives the id as a string and "7". bindLabelsAndAnswers also reaches this method, so
     * restoring a saved answer fires onRatingSelected with the value already stored.
     */
    fun selectRating(backgroundView: View, textView: TextView, rating: Int) {
        resetRatingColors()

        // Update background
        val background = backgroundView.background as GradientDrawable
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a color string
        // it accepts, such as "#RRGGBB". The string is parsed again on every selection.
        background.setColor(Color.parseColor(mDataManager.primaryColor))

        // Update text color
        textView.setTextColor(Color.WHITE)

        // Notify listener
        ratingClickListener.onRatingSelected(mQuestionForm.id.toString(), rating.toString())
    }

    /**
     * value_max n hides buttons n+1 to 10, and value_min m hides buttons 0 to m-1. For example,
     * min 1 and max 5 leaves buttons 1 to 5. A value outside 0..10 matches no branch and hides
     * nothing. This method first makes every button visible, then sets GONE as needed.
     */
    fun updateButtonVisibility() {
        // Every button is made visible first, because a recycled holder may still have buttons
        // hidden by the previous question's range. The branches below only ever set GONE.
        listOf(
            ViewIds.btnRating0, ViewIds.btnRating1, ViewIds.btnRating2, ViewIds.btnRating3,
            ViewIds.btnRating4, ViewIds.btnRating5, ViewIds.btnRating6, ViewIds.btnRating7,
            ViewIds.btnRating8, ViewIds.btnRating9, ViewIds.btnRating10
        ).forEach { itemView.findViewById<RelativeLayout>(it).visibility = View.VISIBLE }
        // Worked example: max 7 hides 8 to 10 here, and min 3 then hides 0 to 2 in the next block,
        // leaving 3 to 7. If min is above max, such as min 6 and max 4, max hides 5 to 10 and min
        // hides 0 to 5, so the row is empty.
        when (mQuestionForm.value_max) {
            // Unlike the other cases, max 0 also hides button 0, so no button stays visible
            // whatever value_min is.
            0 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            1 -> {
                // visibleCount = 2: Chỉ hiện 0,1
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            2 -> {
                // visibleCount = 3: Chỉ hiện 0,1,2
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            3 -> {
                // visibleCount = 4: Chỉ hiện 0,1,2,3
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            // From here each case hides buttons max+1 through 10. For example, 4 hides 5 to 10,
            // leaving five buttons before value_min is applied.
            4 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            5 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            6 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            7 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            8 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            9 -> {
                // Only button 10 goes away, so 0 to 9 remain unless value_min hides more.
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).visibility = View.GONE
            }

            // Max 10 keeps the full row, so only value_min can shorten it.
            10 -> {
                // Hiện tất cả không có gì thay đổi
            }
        }

        // This block is applied after the max block, so the two sets of GONE add up. Nothing here
        // makes a button visible again.
        when (mQuestionForm.value_min) {
            0 -> {
                // Hiện tất cả không có gì thay đổi
            }

            1 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
            }

            2 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
            }

            3 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
            }

            4 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
            }

            5 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
            }

            6 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
            }

            7 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
            }

            8 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
            }

            9 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
            }

            // Min 10 leaves only button 10, provided value_max did not hide it. With any max below
            // 10, the row is empty.
            10 -> {
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).visibility = View.GONE
            }
        }
    }

    /**
     * Replaces any handler from a previous bind on each of the eleven buttons. Each lambda passes
     * the holder, the whole row view and the clicked view to the matching onRatingNClick, which
     * finds the button and label by id within the row. Buttons set to GONE receive no taps.
     */
    fun bindClickListeners() {
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating0).setOnClickListener { onRating0Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating1).setOnClickListener { onRating1Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating2).setOnClickListener { onRating2Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating3).setOnClickListener { onRating3Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating4).setOnClickListener { onRating4Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating5).setOnClickListener { onRating5Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating6).setOnClickListener { onRating6Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating7).setOnClickListener { onRating7Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating8).setOnClickListener { onRating8Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating9).setOnClickListener { onRating9Click(this, itemView, it) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnRating10).setOnClickListener { onRating10Click(this, itemView, it) }
    }

    /**
     * Appends a red "*" to the current title when the question is not optional. For a question
     * named "Overall", the title reads "Overall*" with only the star in red. It relies on the
     * caller having just reset tvTitle, because append adds to whatever text is already there.
     */
    fun showRequiredMark() {
        if (!mQuestionForm.is_optional) {
            // Append required indicator
            val spannable = SpannableString("*")
            // The span runs from index 0 to the length, which covers the single star.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the red
            // color. Color.parseColor throws if redColor is not a parsable color string.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
                0,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // TextView.append keeps the existing text, so the star follows the name in
            // bindQuestion or the counter in bindSection.
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(spannable)
        }
    }

    /**
     * Writes the min and max end labels and restores a stored answer. A null label becomes an
     * empty string, so text from a previous question is cleared rather than left behind.
     */
    fun bindLabelsAndAnswers() {
        // Update min/max labels
        itemView.findViewById<TextViewCustom>(ViewIds.tvLabelMin)
            .setText(mQuestionForm.label_min ?: "")
        // The max label follows the same rule as the min label. Both are set on every bind,
        // whether or not an answer exists.
        itemView.findViewById<TextViewCustom>(ViewIds.tvLabelMax)
            .setText(mQuestionForm.label_max ?: "")

        // Set selected rating if exists
        for (key in formAnswer.keys.toMutableList()){
            // The keys were copied into a list before the loop, so a change to formAnswer made
            // while selectRating notifies the listener cannot break the iteration with a
            // ConcurrentModificationException. Only the key equal to the question id goes further,
            // so the loop acts as a lookup.
            if (key == mQuestionForm.id.toString()){
                val value = formAnswer[key]
                // A null or blank stored value selects nothing and leaves every button in the
                // cleared state set earlier in the bind.
                if (value!=null) {
                    if (!value.isBlank()) {
                        // Only an exact string "0" through "10" matches a branch. A value such as
                        // "5.0" or " 5" highlights nothing. A stored value outside min..max still
                        // highlights its hidden button and is reported to the listener.
                        when (formAnswer[key]) {
                            "0" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating0),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating0),
                                0
                            )

                            "1" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating1),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating1),
                                1
                            )

                            "2" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating2),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating2),
                                2
                            )

                            "3" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating3),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating3),
                                3
                            )

                            "4" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating4),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating4),
                                4
                            )

                            "5" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating5),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating5),
                                5
                            )

                            "6" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating6),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating6),
                                6
                            )

                            "7" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating7),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating7),
                                7
                            )

                            "8" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating8),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating8),
                                8
                            )

                            "9" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating9),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating9),
                                9
                            )

                            "10" -> selectRating(
                                itemView.findViewById<RelativeLayout>(ViewIds.btnRating10),
                                itemView.findViewById<TextViewCustom>(ViewIds.tvRating10),
                                10
                            )
                        }
                    }
                }
            }
        }


    }

    /**
     * Each onRatingNClick looks up button N and label N by id within the row view passed from
     * bindClickListeners. It then hands them, with the number N, to selectRating on the holder.
     */
    private fun onRating0Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating0), view.findViewById<TextViewCustom>(ViewIds.tvRating0), 0)
    }

    private fun onRating1Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating1), view.findViewById<TextViewCustom>(ViewIds.tvRating1), 1)
    }

    private fun onRating2Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating2), view.findViewById<TextViewCustom>(ViewIds.tvRating2), 2)
    }

    private fun onRating3Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating3), view.findViewById<TextViewCustom>(ViewIds.tvRating3), 3)
    }

    private fun onRating4Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating4), view.findViewById<TextViewCustom>(ViewIds.tvRating4), 4)
    }

    /**
     * Button 5 is hidden by value_min 6 and above, or by value_max 4 and below, including 0.
     */
    private fun onRating5Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating5), view.findViewById<TextViewCustom>(ViewIds.tvRating5), 5)
    }

    private fun onRating6Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating6), view.findViewById<TextViewCustom>(ViewIds.tvRating6), 6)
    }

    private fun onRating7Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating7), view.findViewById<TextViewCustom>(ViewIds.tvRating7), 7)
    }

    private fun onRating8Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating8), view.findViewById<TextViewCustom>(ViewIds.tvRating8), 8)
    }

    private fun onRating9Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating9), view.findViewById<TextViewCustom>(ViewIds.tvRating9), 9)
    }

    /**
     * Button 10 is the one button value_min never hides; only a value_max below 10 removes it.
     */
    private fun onRating10Click(holder: RatingViewHolder, view: View, view_s: View) {
        holder.selectRating(view.findViewById<RelativeLayout>(ViewIds.btnRating10), view.findViewById<TextViewCustom>(ViewIds.tvRating10), 10)
    }

    /**
     * Callback for a chosen or restored rating. In selectRating both arguments come from toString,
     * so the rating is always one of "0" to "10" and the id is mQuestionForm.id in string form,
     * even though both parameters are declared nullable.
     */
    interface RatingClickListener {
        fun onRatingSelected(questionId: String?, rating: String?)
    }
}
