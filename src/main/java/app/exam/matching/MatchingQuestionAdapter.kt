/*
 * Shows one matching question as exactly three rows: the question text, the answer group, and the
 * question group. The answer group is kept as a sticky header. setQuestionData parses the
 * question's choice_list JSON into a ChoiceGroup through GsonHelper and stores the shared
 * form-answer map and question index. setListeners supplies the callbacks. Both must run before
 * the RecyclerView creates or binds holders, because those steps read the lateinit fields and
 * would throw UninitializedPropertyAccessException otherwise.
 */
package app.exam.matching

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.custom.view.dynamic.exam.testing.matching.viewholder.answer.MatchingAnswerGroupHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.util.GsonHelper
import con.conicle.aia.betogether.R
import com.jay.widget.StickyHeaders
import question.QuestionViewHolder
import style.ViewInflater
import java.util.HashMap

class MatchingQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders {

    companion object {

    }

    private lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var questionListener: MessageListener
    private lateinit var updateAnswerListener: KeyValueListener
    private lateinit var mQuestion: Section.Question
    private lateinit var mQuestionGroup: Section.Question.ChoiceGroup
    private lateinit var formAnswer: HashMap<String, Any>
    /**
     * Index forwarded to the question-group holder; it stays 0 until setQuestionData runs.
     */
    private var questionIndex = 0

    fun setQuestionData(
        context: Context,
        mDataManager: DataManager,
        mQuestion: Section.Question,
        formAnswer: HashMap<String, Any>,
        questionIndex: Int
    ) {
        this.context = context
        // the context must be an Activity
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.mQuestion = mQuestion
        this.formAnswer = formAnswer
        this.questionIndex = questionIndex
        // A null choice_list becomes an empty group, so both group rows still bind, with empty
        // lists.
        mQuestionGroup = if (mQuestion.choice_list == null) {
            Section.Question.ChoiceGroup(emptyList(), emptyList())
        } else {
            GsonHelper.fromJson(
                mQuestion.choice_list!!,
                ChoiceGroupTypeToken().type
            )
        }
    }

    fun setListeners(
        updateAnswerListener: KeyValueListener,
        questionListener: MessageListener
    ) {
        this.updateAnswerListener = updateAnswerListener
        this.questionListener = questionListener
    }

    /**
     * Fixed mapping: position 0 gives type 1 (question text), position 1 gives type 2 (answer
     * group), and position 2 or above gives type 3 (question group).
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> {
            1
        }
        1 -> {
            2
        }
        else -> {
            3
        }
    }

    /**
     * The count stays at three whatever the number of choices; each group list is handed whole to
     * a single holder.
     */
    override fun getItemCount() = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1 -> {
            val view =
                ViewInflater.inflate(parent, R.layout.vh_exam_testing_matching_question_name)
            QuestionViewHolder(context, view, mDataManager, questionListener)
        }
        2 -> {
            val view =
                ViewInflater.inflate(parent, R.layout.vh_exam_testing_matching_answer_group)
            MatchingAnswerGroupHolder(context, view, mDataManager)
        }
        else -> {
            val view =
                ViewInflater.inflate(parent, R.layout.vh_exam_testing_matching_question_group)
            // Fully qualified because the imported QuestionViewHolder name already refers to the
            // question-text holder.
            quiz.matching.QuestionViewHolder(
                context,
                view,
                mDataManager,
                updateAnswerListener
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class; the two QuestionViewHolder types are distinct, so each
        // branch matches only its own holder.
        when (holder) {
            is QuestionViewHolder -> {
                holder.bind(mQuestion)
            }
            is MatchingAnswerGroupHolder -> {
                holder.bind(mQuestionGroup.answer_group)
            }
            is quiz.matching.QuestionViewHolder -> {
                // toMutableList makes new lists, so changes the holder makes to them leave
                // mQuestionGroup's lists unchanged.
                holder.bindAnswer(
                    formAnswer,
                    mQuestion,
                    mQuestionGroup.question_group.toMutableList(),
                    mQuestionGroup.answer_group.toMutableList(),
                    questionIndex
                )
            }
        }
    }

    /**
     * Only the answer-group row (position 1) sticks at the top while scrolling.
     */
    override fun isStickyHeader(position: Int) = getItemViewType(position) == 2

}
