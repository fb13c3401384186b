/*
 * Binds one matching question to a nested list of choices. bindAnswer stores the shared answer
 * map, the question, its two choice groups and the question index, then builds a new
 * MatchingQuestionAdapter from them and attaches it to the rvChoices list. setupAdapter and
 * setupRecyclerView read fields that only bindAnswer sets, so calling them first throws
 * UninitializedPropertyAccessException; setupRecyclerView must also follow setupAdapter, which
 * creates the adapter it attaches. Answer changes reach the caller through the listener given to
 * the constructor.
 */
package quiz.matching

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section

class QuestionViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val updateAnswerListener: KeyValueListener)
    : RecyclerView.ViewHolder(itemView) {

    private lateinit var mQuestion: Section.Question
    private lateinit var mQuestionGroupList: MutableList<Section.Question.Choice>
    private lateinit var mAnswerGroupList: MutableList<Section.Question.Choice>
    private lateinit var adapter: MatchingQuestionAdapter
    private var index = 0
    private lateinit var formAnswer: HashMap<String, Any>

    fun bindAnswer(formAnswer: HashMap<String, Any>, mQuestion: Section.Question, mQuestionGroupList: MutableList<Section.Question.Choice>, mAnswerGroupList: MutableList<Section.Question.Choice>, index: Int) {
        this.formAnswer = formAnswer
        this.mQuestion = mQuestion
        this.mQuestionGroupList = mQuestionGroupList
        this.mAnswerGroupList = mAnswerGroupList
        this.index = index

        // A fresh adapter is built on every bind, so a recycled holder shows only the newly bound
        // question's choices.
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = MatchingQuestionAdapter()
        adapter.setData(context, mDataManager, formAnswer, mQuestion, mQuestionGroupList, mAnswerGroupList, index)
        adapter.setUpdateAnswerListener(updateAnswerListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvChoices).layoutManager = LinearLayoutManager(itemView.context)
        // Disabling nested scrolling lets the outer list scroll the choices instead of the inner
        // list taking the scroll gesture.
        itemView.findViewById<RecyclerView>(ViewIds.rvChoices).isNestedScrollingEnabled = false
        itemView.findViewById<RecyclerView>(ViewIds.rvChoices).adapter = adapter
    }
}
