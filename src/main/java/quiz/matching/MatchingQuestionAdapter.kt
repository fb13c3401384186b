/*
 * Renders each item of one matching question as a row, offering a multi-select spinner whose
 * options are the letters a, b, c… that stand for the entries of answerGroupList. setData must run
 * before the adapter is attached, and setUpdateAnswerListener before any row is bound or touched,
 * because bind and the spinner callback read those lateinit fields. Binding a row fills its header
 * and optional image, builds the spinner, then seeds the selection from question.answer (while
 * is_change is false), then overrides it from formAnswer, and in mode 1 swaps to a result view.
 * Selections from every row gather in the shared selectedAnswers map, which is handed in full to
 * the listener under the question id.
 */
package quiz.matching

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.custom.view.MultiSelectionSpinnerCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.util.LayoutUtils
import com.google.gson.internal.LinkedTreeMap

import con.conicle.aia.betogether.R

import kotlinx.android.synthetic.main.vh_exam_testing_matching_question_item.view.*

import style.ViewInflater
import style.loadImage

class MatchingQuestionAdapter : RecyclerView.Adapter<MatchingQuestionAdapter.MatchingViewHolder>() {

    private lateinit var context: Context
    private lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    private lateinit var formAnswer: HashMap<String, Any>
    private lateinit var question: Section.Question
    private lateinit var questionGroupList: List<Section.Question.Choice>
    private lateinit var answerGroupList: List<Section.Question.Choice>
    private lateinit var updateAnswerListener: KeyValueListener

    /**
     * Shared by all rows: maps a question-side choice id, as a string, to the answer-side choice
     * ids picked for it; the same map instance is passed to the listener on every update.
     */
    private val selectedAnswers: HashMap<String, ArrayList<Int>> = hashMapOf()
    /**
     * A value of 1 makes every bound row show the graded result instead of the spinner.
     */
    private var mode: Int = 0
    /**
     * Snapshot of questionGroupList.size taken in setData; later changes to that list are not
     * reflected until setData runs again.
     */
    private var itemCount = 0

    override fun onBindViewHolder(holder: MatchingViewHolder, position: Int) {
        val questionItem = questionGroupList[position]
        holder.bind(questionItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchingViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_exam_testing_matching_question_item)
        return MatchingViewHolder(view)
    }

    fun setData(context: Context,
                dataManager: DataManager,
                formAnswer: HashMap<String, Any>,
                question: Section.Question,
                questionGroupList: List<Section.Question.Choice>,
                answerGroupList: List<Section.Question.Choice>,
                mode: Int) {
        this.context = context
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        activity = context as Activity
        this.dataManager = dataManager
        this.formAnswer = formAnswer
        this.question = question
        this.questionGroupList = questionGroupList
        this.answerGroupList = answerGroupList
        this.mode = mode
        itemCount = questionGroupList.size
    }

    fun setUpdateAnswerListener(listener: KeyValueListener) {
        updateAnswerListener = listener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    inner class MatchingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun openPhoto(photo: String,
                              view: View) {

            PhotoDisplayActivity.start(activity, photo)
        }

        fun bind(mQuestionItem: Section.Question.Choice) {
            itemView.apply {

                // is_regrade is nullable, so null is treated as not regraded.
                val regrade = mQuestionItem.is_regrade == true

                if (regrade) {
                    regradeLayout.visibility = View.VISIBLE
                    tvRegradeTitle.text = dataManager.getDict("warning_regrade_question")
                } else {
                    regradeLayout.visibility = View.GONE
                }

                "${bindingAdapterPosition + 1}.)".also { tvQuestionId.text = it }
                tvCorrectAnswer.text = dataManager.getDict("correct_answer")
                tvYourAnswer.text = dataManager.getDict("your_answer")

                // Both views are hidden first because recycled rows may carry visibility from a
                // previous item.
                tvQuestionName.visibility = View.GONE
                llQuestionGroupImage.visibility = View.GONE

                if (mQuestionItem.desc.isNotEmpty()) {
                    tvQuestionName.visibility = View.VISIBLE
                    tvQuestionName.text = mQuestionItem.desc
                }

                if (mQuestionItem.type == "material.image") {
                    llQuestionGroupImage.visibility = View.VISIBLE

                    val url = mQuestionItem.material?.url

                    // loadImage is called even when url is null; the click handler below is
                    // attached only for a non-null url.
                    imgQuestion.loadImage(url)

                    url?.let {
                        imgQuestion.setOnClickListener { view ->
                            openPhoto(it, view)
                        }
                    }

                    // The margin adjustment applies only when a description and an image are shown
                    // together.
                    if (mQuestionItem.desc.isNotEmpty()) {
                        val imgParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        LayoutUtils.setMargins2(context, imgParams, 0, 0, 0, 8, tvQuestionName)
                    }
                }

                // The spinner is configured before either selection step so their setSelected
                // calls act on a populated spinner.
                this@MatchingViewHolder.setupSpinner(mQuestionItem)

                // Once the user has picked anything, is_change is true and the stored
                // question.answer is no longer reapplied on rebind.
                if (!question.is_change) {
                    if (question.answer != null) {
                        this@MatchingViewHolder.applyAnswerSelection(mQuestionItem, question.answer as LinkedTreeMap<String, ArrayList<Int>>)
                    }
                }

                // Runs after applyAnswerSelection, so a formAnswer entry for this row wins over
                // the seeded answer; without such an entry the spinner keeps the seeded state.
                this@MatchingViewHolder.restoreSelection(mQuestionItem)

                if (mode == 1) {
                    this@MatchingViewHolder.showAnswerResult(mQuestionItem)
                }
            }
        }

        /**
         * Converts answer-side choices into letters ordered by answerGroupList, not by choiceList;
         * with answerGroupList ids [10, 20, 30] and choiceList ids [30, 10] the result is "a, c".
         */
        fun formatChoiceLetters(choiceList: List<Section.Question.Choice>): String {
            val buffer = StringBuffer()
            val SPACER = ", "

            for (i in answerGroupList.indices) {
                for (j in choiceList.indices) {
                    if (answerGroupList[i].id == choiceList[j].id) {
                        if (buffer.isNotEmpty()) {
                            buffer.append(SPACER)
                        }
                        buffer.append((i + 'a'.code).toChar())
                    }
                }
            }
            // Only an empty list yields "-"; a non-empty list whose ids match nothing yields an
            // empty string.
            if (choiceList.isEmpty()) {
                buffer.append("-")
            }
            return buffer.toString()
        }

        /**
         * Accumulates selections with OR: for stored ids [20, 30] against answerGroupList ids [10,
         * 20, 30] the array ends as [false, true, true]. This also records the ids in
         * selectedAnswers and notifies the listener during bind, without any user action.
         */
        fun applyAnswerSelection(mQuestionItem: Section.Question.Choice, answerList: LinkedTreeMap<String, ArrayList<Int>>) {
            val choices = BooleanArray(answerGroupList.size)

            val result = answerList.filterKeys {
                it == mQuestionItem.id.toString()
            }

            result.forEach { result ->
                val selectedIds = arrayListOf<Int>()

                result.value.forEach { item ->
                    selectedIds.add(item)

                    val range = answerGroupList.size

                    (0 until range).forEach { index ->
                        choices[index] = choices[index] || (item == answerGroupList[index].id)
                    }
                    // setSelected runs after each id, so the final call carries the complete
                    // accumulated selection.
                    itemView.multiSelectionSpinner.setSelected(choices)
                }

                selectedAnswers[result.key] = selectedIds
                updateAnswerListener.onValueChanged(question.id.toString(), selectedAnswers)
            }
        }

        /**
         * formAnswer holds, under the question id, a map from question-side choice id to selected
         * answer ids; that inner map is rebuilt here into a flag per answerGroupList position.
         */
        fun restoreSelection(mQuestionItem: Section.Question.Choice) {
            val answerCorrectBoolean = BooleanArray(answerGroupList.size)

            val answerByQuestionId = formAnswer.filterKeys {
                it == question.id.toString()
            }

            answerByQuestionId.forEach { result ->

                val answerList = result.value as HashMap<String, ArrayList<Int>>

                val result = answerList.filterKeys {
                    it == mQuestionItem.id.toString()
                }

                result.forEach { result ->

                    for (i in answerGroupList.indices) {
                        // Each slot is cleared before scanning, so a position stays selected only
                        // if its id occurs in the stored list.
                        answerCorrectBoolean[i] = false

                        result.value.forEachIndexed { j, _ ->
                            if (answerGroupList[i].id == result.value[j]) {
                                answerCorrectBoolean[i] = true
                            }
                        }
                    }

                    itemView.multiSelectionSpinner.setSelected(answerCorrectBoolean)
                }
            }
        }

        /**
         * Spinner position i is labelled with letter i and corresponds to answerGroupList[i]; the
         * selection arrays and SelectionListener depend on that alignment.
         */
        fun setupSpinner(mQuestionItem: Section.Question.Choice) {
            val adapterSpinner = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item)

            for (i in answerGroupList.indices) {
                adapterSpinner.add((i + 'a'.code).toChar().toString())
            }

            itemView.multiSelectionSpinner.apply {
                setup(adapterSpinner, this@MatchingQuestionAdapter.dataManager, false, SelectionListener(this@MatchingQuestionAdapter, mQuestionItem))
                // Tints the spinner background black with SRC_ATOP.
                background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.black), PorterDuff.Mode.SRC_ATOP)
            }
        }

        fun showAnswerResult(mQuestionItem: Section.Question.Choice) {

            itemView.apply {
                layoutQuestionChoice.visibility = View.GONE
                layoutTestingResultAnswer.visibility = View.VISIBLE

                // The !! throws if is_correct is null, so result mode needs graded data for every
                // item.
                val isCorrect = mQuestionItem.is_correct!!

                if (isCorrect) {

                    llYourAnswer.visibility = View.VISIBLE
                    llCorrectAnswer.visibility = View.GONE

                    ivCorrectAnswer.setImageResource(R.drawable.ic_check_green)
                    ivCorrectAnswer.clearColorFilter()
                    // A null user_answer becomes an empty list, which formatChoiceLetters renders
                    // as "-".
                    tvTestingYourAnswer.text = String.format(" : %s", formatChoiceLetters(mQuestionItem.user_answer ?: emptyList()))

                } else if (!isCorrect) {
                    llYourAnswer.visibility = View.VISIBLE

                    ivCorrectAnswer.setImageResource(R.drawable.ic_error)
                    ivCorrectAnswer.setColorFilter(Color.parseColor(dataManager.getRedColor()), PorterDuff.Mode.SRC_IN)

                    tvTestingYourAnswer.text = String.format(" : %s", formatChoiceLetters(mQuestionItem.user_answer ?: emptyList()))

                    // The correct-answer row appears only when the item carries an answer list.
                    if (mQuestionItem.answer == null) {
                        llCorrectAnswer.visibility = View.GONE
                    } else {
                        llCorrectAnswer.visibility = View.VISIBLE

                        ivTestingAnswerCorrect.setImageResource(R.drawable.ic_check_green)
                        tvTestingAnswerCorrect.text = String.format(" : %s", formatChoiceLetters(mQuestionItem.answer))
                    }
                }
            }
        }

        /**
         * One instance per row, bound to that row's question-side choice, translating spinner
         * changes into selectedAnswers updates.
         */
        inner class SelectionListener(private val adapter: MatchingQuestionAdapter,
                                      private val choice: Section.Question.Choice) : MultiSelectionSpinnerCustom.OnItemsSelectedListener {

            override fun onItemsSelected(selected: BooleanArray) {
                // Flags the question as edited, which stops bind from reseeding rows from
                // question.answer.
                adapter.question.is_change = true

                val choiceIds = mutableListOf<Int>()
                selected.forEachIndexed { index, isSelected ->
                    if (isSelected) {
                        // The selection index maps straight to answerGroupList, so the array must
                        // not be longer than that list.
                        choiceIds.add(adapter.answerGroupList[index].id)
                    }
                }

                // Copies the other rows' saved answers from formAnswer into selectedAnswers,
                // skipping this row's key; for rows 1 and 2 saved and a change on row 1, row 2's
                // list is copied and row 1's is replaced below.
                val mainResult = adapter.formAnswer.filterKeys {
                    it == adapter.question.id.toString()
                }

                mainResult.forEach { result ->
                    val filteredMap = (result.value as HashMap<String, ArrayList<Int>>).filterKeys {
                        it != choice.id.toString()
                    }

                    filteredMap.forEach { (key, list) ->
                        adapter.selectedAnswers[key] = list
                    }
                }

                // mutableListOf yields an ArrayList on the JVM, so this cast succeeds.
                adapter.selectedAnswers[choice.id.toString()] = choiceIds as ArrayList<Int>

                // The whole selectedAnswers map is sent under the question id, not just this row's
                // entry.
                adapter.updateAnswerListener.onValueChanged(adapter.question.id.toString(), adapter.selectedAnswers)
            }
        }
    }
}
