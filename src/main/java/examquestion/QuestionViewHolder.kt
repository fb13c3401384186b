/*
 * Binds one exam question to a RecyclerView row, showing its text and attachments plus the user's
 * score and answer. bind stores the question, hands the row's text view and both attachment
 * layouts to a new QuestionHintView, then calls showScoreAndAnswer. Label words come from
 * DataManager.getDict lookups. showScoreAndAnswer reads mQuestion, so it must not run before bind
 * has set it.
 */
package examquestion

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.util.QuestionHintView

class QuestionViewHolder(
        private val context: Context,
        itemView: View,
        private val mDataManager: DataManager,
        private val questionListener: MessageListener
) : RecyclerView.ViewHolder(itemView) {
    private lateinit var mQuestion: Section.Question
    fun bind(mQuestion: Section.Question) {
        this.mQuestion = mQuestion
        // A fresh QuestionHintView is built on every bind, so nothing carries over between
        // recycled rows.
        val questionHintView = QuestionHintView(context, mDataManager)
        val tvQuestion = itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion)
        val llAttachFiles = itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionMaterial)
        val llAttachImages = itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionImage)
        questionHintView.bindQuestionMaterials(tvQuestion, llAttachFiles, llAttachImages, mQuestion, questionListener)
        showScoreAndAnswer()
    }

    fun showScoreAndAnswer() {
        val tvTotalScoreLabel = itemView.findViewById<TextViewCustom>(ViewIds.tvTotalScoreLabel) as TextViewCustom
        tvTotalScoreLabel.text = String.format("%s : ", mDataManager.getDict("your_score"))
        val tvTotalScore = itemView.findViewById<TextViewCustom>(ViewIds.tvTotalScore) as TextViewCustom
        // Renders as "score / full point"; for example a score of 3 out of 5 shows "3 / 5 "
        // followed by the dictionary's "point" text.
        tvTotalScore.text = String.format("%s / %s %s", mQuestion.user_answer_score.toString(), mQuestion.full_score.toString(), mDataManager.getDict("point"))
        val tvYourAnswerLabel = itemView.findViewById<TextViewCustom>(ViewIds.tvYourAnswerLabel) as TextViewCustom
        tvYourAnswerLabel.text = String.format("%s : ", mDataManager.getDict("your_answer"))
        val tvAnswer = itemView.findViewById<TextViewCustom>(ViewIds.tvAnswer) as TextViewCustom
        // A null answer shows "-" rather than an empty field.
        if (mQuestion.answer == null) tvAnswer.text = String.format("%s", "-") else tvAnswer.text = String.format("%s", mQuestion.answer)
    }

}
