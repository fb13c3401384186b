/*
 * Shows one exam question as the only item of a RecyclerView, choosing a layout and holder from
 * the question's type and from examType. When examType is 0, every holder gets the shared
 * formAnswer map and the answer-update listener. Any other examType builds answer-view holders
 * that get only the question listener, except type 1, which uses ChoiceViewHolder in both modes.
 * setData and setListeners must both run before the RecyclerView asks for holders, because holder
 * creation reads their lateinit fields.
 */
package exam

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import examquestion.QuestionViewHolder as FillInAnswerHolder
import examquestion.QuestionViewHolder as NumberAnswerHolder
import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import con.conicle.aia.betogether.R
import app.exam3.ChoiceViewHolder
import exam.question.ui.QuestionViewHolder
import app.question2.FillInTestingHolder
import app.question2.FillInTestingHolder as DescriptionHolder
import style.inflate

class ExamQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    private lateinit var mQuestion: Section.Question
    /**
     * Holds the caller's map reference as given, not a copy, and hands that same reference to each
     * holder that takes it.
     */
    private lateinit var formAnswer: HashMap<String, Any>
    /**
     * 0 selects the testing layouts; any other value selects the answer layouts.
     */
    private var examType = 0
    private lateinit var updateAnswerListener: KeyValueListener
    private lateinit var questionListener: MessageListener

    /**
     * These values are compared with mQuestion.type. TYPE_DESCRIPTION (1) is the value that
     * selects the radio-button ChoiceViewHolder, and any other type, such as 2 or 5, falls to an
     * else branch.
     */
    companion object {
        private const val TYPE_DESCRIPTION = 1
        private const val TYPE_NUMBER = 3
        private const val TYPE_FIELD_ANSWER = 6
    }

    /**
     * position is ignored, since the single item is always mQuestion.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Branches are tried in order. Because the import aliases name the same classes, a
        // FillInTestingHolder matches the DescriptionHolder branch, and an examquestion holder
        // matches the NumberAnswerHolder branch. ChoiceViewHolder is the only holder that also
        // receives examType.
        when (holder) {
            is ChoiceViewHolder -> holder.bindQuestion(mQuestion, examType)
            is DescriptionHolder -> holder.bind(mQuestion)
            is QuestionViewHolder -> holder.bindQuestion(mQuestion)
            is FillInTestingHolder -> holder.bind(mQuestion)
            is NumberAnswerHolder -> holder.bind(mQuestion)
            is question.QuestionViewHolder -> holder.bind(mQuestion)
            is FillInAnswerHolder -> holder.bind(mQuestion)
        }
    }

    /**
     * viewType is mQuestion.type from getItemViewType. For example, examType 0 with type 3
     * inflates vh_exam_testing_number with a FillInTestingHolder, while examType 2 with type 3
     * inflates vh_exam_answer_number with an examquestion.QuestionViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (examType == 0) {
            return when (viewType) {
                TYPE_NUMBER -> {
                    val view = parent.inflate(R.layout.vh_exam_testing_number)
                    // DescriptionHolder is an alias of FillInTestingHolder, so number and fill-in
                    // testing questions share one holder class with different layouts.
                    DescriptionHolder(parent.context, view, mDataManager, formAnswer, updateAnswerListener, questionListener)
                }
                TYPE_FIELD_ANSWER -> {
                    val view = parent.inflate(R.layout.vh_exam_testing_fill_in_answer)
                    FillInTestingHolder(parent.context, view, mDataManager, formAnswer, updateAnswerListener, questionListener)
                }
                TYPE_DESCRIPTION  -> {
                    val view = parent.inflate(R.layout.vh_exam_testing_radio_button)
                    ChoiceViewHolder(parent.context, view, mDataManager, formAnswer, updateAnswerListener, questionListener)
                }
                else -> {
                    val view = parent.inflate(R.layout.vh_exam_testing_description)
                    QuestionViewHolder(parent.context, view, mDataManager, formAnswer, updateAnswerListener, questionListener)
                }
            }
        } else {
            return when (viewType) {
                TYPE_NUMBER -> {
                    val view = parent.inflate(R.layout.vh_exam_answer_number)
                    // NumberAnswerHolder and FillInAnswerHolder both alias
                    // examquestion.QuestionViewHolder, and neither receives formAnswer or
                    // updateAnswerListener.
                    NumberAnswerHolder(parent.context, view, mDataManager, questionListener)
                }
                TYPE_DESCRIPTION -> {
                    val view = parent.inflate(R.layout.vh_exam_testing_radio_button)
                    ChoiceViewHolder(parent.context, view, mDataManager, formAnswer, updateAnswerListener, questionListener)
                }
                TYPE_FIELD_ANSWER -> {
                    val view = parent.inflate(R.layout.vh_exam_answer_fill_in_answer)
                    FillInAnswerHolder(parent.context, view, mDataManager, questionListener)
                }
                else -> {
                    val view = parent.inflate(R.layout.vh_exam_answer_description)
                    // Qualified by package so it is distinct from the imported
                    // exam.question.ui.QuestionViewHolder used in the testing branch.
                    question.QuestionViewHolder(parent.context, view, mDataManager, questionListener)
                }
            }
        }
    }

    fun setData(context: Context, mDataManager: DataManager, mQuestion: Section.Question, formAnswer: HashMap<String, Any>, examType: Int) {
        // context must be an Activity, or this cast throws ClassCastException.
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.mQuestion = mQuestion
        this.formAnswer = formAnswer
        this.examType = examType

    }

    /**
     * Both listeners are read when holders are created, so calling this after the first layout
     * leaves the lateinit fields unset and throws UninitializedPropertyAccessException.
     */
    fun setListeners(updateAnswerListener: KeyValueListener, questionListener: MessageListener) {
        this.updateAnswerListener = updateAnswerListener
        this.questionListener = questionListener
    }

    /**
     * Every position reports the same type, the question's own type.
     */
    override fun getItemViewType(position: Int): Int {
        return mQuestion.type
    }

    /**
     * Always exactly one item, the single question.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
