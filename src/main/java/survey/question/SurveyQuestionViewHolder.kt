/*
 * Binds one survey question into a RecyclerView row. The row shows a number label built from
 * getDict("question") and a position such as 3/5, with a red asterisk when the question is
 * required. It also shows the title, an optional image, and a description whose links are
 * highlighted but whose clicks do nothing. bindQuestion stores the question in mQuestionForm and
 * then calls addRequiredMark and bindImageAndDescription, which both read that field, so they must
 * run after it.
 */
package survey.question

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.UrlClickMovementMethod
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import style.loadImage

public class SurveyQuestionViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {
    private val dataManager: DataManager

    lateinit var mQuestionForm: BaseQuestion

    init {
        this.dataManager = mDataManager
    }

    fun bindQuestion(mSurveySection: SurveySection, questionIdx: Int) {
        // A null list returns before anything is set, so the row keeps the views from its previous
        // bind. An index outside the list throws IndexOutOfBoundsException.
        if (mSurveySection.question_list == null) return
        mQuestionForm = mSurveySection.question_list!![questionIdx]
        // questionIdx is zero-based but displayed one-based: index 2 in a five-question list shows
        // "3/5" after the dictionary text.
        itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionNumber).setText(
            String.format(
                "%s %d/%d", dataManager.getDict("question"), questionIdx + 1,
                mSurveySection.question_list?.size
            )
        )
        itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionTitle).setText(mQuestionForm.name)
        itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionTitle).setVisibility(View.VISIBLE)
        addRequiredMark()
        bindImageAndDescription()
    }

    fun addRequiredMark() {
        // The asterisk is appended to the number text, which works only because bindQuestion has
        // just reset that text with setText. Without the reset, repeated binds would stack
        // asterisks.
        if (!mQuestionForm.is_optional) {
            val requiredMark: Spannable = SpannableString("*")
            requiredMark.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.redColor)),
                0,
                requiredMark.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionNumber).append(requiredMark)
        }
    }

    class NoOpLinkMovement : UrlClickMovementMethod() {
        override fun onUrlClick(url: String) {
            // Link clicks are ignored
        }
    }

    fun bindImageAndDescription() {
        // The image view is hidden when the question has no image, so a recycled row does not keep
        // a previous question's picture.
        if (mQuestionForm.image == null)
            itemView.findViewById<ImageView>(ViewIds.imgInformation).visibility = View.GONE
        else {
            itemView.findViewById<ImageView>(ViewIds.imgInformation).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.imgInformation).loadImage(mQuestionForm.image)
        }
        itemView.findViewById<TextViewCustom>(ViewIds.txtDescription).setText(mQuestionForm.desc)
        // Linkify.ALL marks web, email, phone and map addresses in the description. The
        // NoOpLinkMovement set next receives taps on those links and does nothing with them.
        itemView.findViewById<TextViewCustom>(ViewIds.txtDescription)
            .setAutoLinkMask(Linkify.ALL)
        itemView.findViewById<TextViewCustom>(ViewIds.txtDescription)
            .setMovementMethod(NoOpLinkMovement())
    }
}
