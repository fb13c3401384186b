/*
 * Renders one learner-selection question in an enrollment form: its title, number, limit hint, an
 * add button in the primary colour and a nested list of learners shown through LearnerAdapter.
 * bind stores the question, the list and the editable flag, then runs the setup steps in a fixed
 * order, because the adapter must exist before the RecyclerView can take it. An empty incoming
 * list is refilled from formAnswer under the question id. Taps on the add button only go up
 * through LearnerChangeListener.onAddClick. Row edits come back through onLearnerChanged, which
 * writes them into learnerList and reports the whole list up.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.learner

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import con.conicle.aia.betogether.R
import app.learner.LearnerAdapter
import style.setStrokeAndColorHex
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

class LearnerViewHolder(
    private val context: Context,
    private val item: View,
    private val dataManager: DataManager,
    private val formAnswer: HashMap<String, Any>,
    private val learnerChangeListener: LearnerChangeListener,
    private val learnerFieldClickListener: LearnerAdapter.ClickListener
) : RecyclerView.ViewHolder(item), LearnerAdapter.ItemChangeListener {

    /**
     * Set only in bind, so any update method called before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var questionForm: BaseQuestion

    private lateinit var learnerList: ArrayList<Learner>
    /**
     * The cast throws ClassCastException when the holder is built with a non-Activity context.
     */
    private val activity = context as Activity
    private lateinit var adapter: LearnerAdapter
    /**
     * Screen-level editability; bind overwrites this default before the adapter is built.
     */
    private var isEditable = true

    fun bind(mQuestionForm: BaseQuestion, learnerList: ArrayList<Learner>, questionNumber: Int, isEditable: Boolean) {
        questionForm = mQuestionForm
        this.learnerList = learnerList
        this.isEditable = isEditable

        item.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name

        item.findViewById<LinearLayout>(ViewIds.btnAddLearner).setStrokeAndColorHex(2, dataManager.getPrimaryColor())
        item.findViewById<TextViewCustom>(ViewIds.tvAddLeaner).setTextColorHex(dataManager.getPrimaryColor())
        item.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).setTextColorHex(dataManager.getPrimaryColor())
        // With the dictionary text for "question" and number 3, this gives "<text> 3 : ".
        item.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format("%s %d : ", dataManager.getDict("question"), questionNumber)
        item.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE

        updateOptionalLabel()
        updateMaxHint()
        setupAddButton()
        // setupAdapter has to run before setupRecyclerView, which attaches the adapter field this
        // line assigns.
        setupAdapter()
        setupRecyclerView()
        updateLearnerCount()

        // A saved answer is read only when the caller passes no learners, so a non-empty list
        // passed in takes priority over formAnswer.
        if (learnerList.isEmpty()) {
            loadLearners()
        }

        // Hidden when the screen is read-only or the question has is_editable false; a null
        // is_editable leaves the button visible.
        if (!isEditable || (isEditable && mQuestionForm.is_editable == false)) {
            hideAddButton()
        } else {
            item.findViewById<LinearLayout>(ViewIds.btnAddLearner).visibility = View.VISIBLE
        }

    }

    fun setupAdapter() {
        adapter = LearnerAdapter().apply {
            // A null is_editable on the question counts as editable.
            setup(context, dataManager, learnerList, (questionForm.is_editable ?: true), isEditable)
            setListeners(learnerFieldClickListener, this@LearnerViewHolder)
        }
    }

    fun updateAddButtonState() {
        // Only an exact match with max_select greys out and disables the button; a list larger
        // than max_select leaves it enabled.
        if (learnerList.size == questionForm.max_select) {
            item.findViewById<LinearLayout>(ViewIds.btnAddLearner).setStrokeResAndColor(2, R.color.gray)
            item.findViewById<LinearLayout>(ViewIds.btnAddLearner).isEnabled = false
            item.findViewById<TextViewCustom>(ViewIds.tvAddLeaner).setTextColorRes(R.color.gray)

        } else {
            item.findViewById<LinearLayout>(ViewIds.btnAddLearner).setStrokeAndColorHex(2, dataManager.getPrimaryColor())
            item.findViewById<LinearLayout>(ViewIds.btnAddLearner).isEnabled = true
            item.findViewById<TextViewCustom>(ViewIds.tvAddLeaner).setTextColorHex(dataManager.getPrimaryColor())
        }

    }

    /**
     * A HashMap holds at most one matching key, so this body runs at most once. It runs only when
     * the saved value is non-null.
     */
    fun loadLearners() {
        formAnswer.asSequence()
            .filter {
                it.key == (questionForm.id.toString()) && it.value != null
            }
            .forEach {
                // Clearing first makes the saved answer replace the current entries instead of
                // adding to them.
                learnerList.clear()
                learnerList.addAll(it.value as List<Learner>)
                adapter.updateLearners(learnerList)
                updateLearnerCount()
                updateAddButtonState()
            }
    }

    fun setupAddButton() {
        updateAddButtonState()

        item.findViewById<LinearLayout>(ViewIds.btnAddLearner).setOnClickListener {
            onAddLearnerClick(it)
        }
    }

    private fun onAddLearnerClick(view: View) {
        learnerChangeListener.onAddClick()
    }

    fun updateMaxHint() {
        // With max_select 5, this reads " (5 <learner text>)".
        item.findViewById<TextViewCustom>(ViewIds.tvLearnerCount).text = String.format(" (%d %s)", questionForm.max_select, dataManager.getDict("learner"))
    }

    fun setupRecyclerView() {
        item.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(item.context)
        item.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun updateOptionalLabel() {
        // The label is shown for questions that are not optional and hidden for optional ones.
        item.findViewById<TextViewCustom>(ViewIds.tvOptionalLabel).visibility = if (!questionForm.is_optional) View.VISIBLE else View.GONE
    }

    fun updateLearnerCount() {
        // With two learners this reads "<list text> (2 <learner text>)". The list section stays
        // hidden while the list is empty.
        item.findViewById<TextViewCustom>(ViewIds.tvLearnerListLabel).text = String.format("%s (%d %s)", dataManager.getDict("learner_list"), learnerList.size, dataManager.getDict("learner"))

        if (learnerList.isEmpty()) {
            item.findViewById<LinearLayout>(ViewIds.layoutLearnerList).visibility = View.GONE
        } else {
            item.findViewById<LinearLayout>(ViewIds.layoutLearnerList).visibility = View.VISIBLE
        }
    }

    fun hideAddButton() {
        item.findViewById<LinearLayout>(ViewIds.btnAddLearner) .visibility = View.GONE
    }

    interface LearnerChangeListener {
        fun onLearnersChanged(id: String, learnerList: ArrayList<Learner>)
        fun onAddClick()
    }


    /**
     * Every entry whose id matches gets the three expense fields copied over, and no other field
     * changes. The full list is then reported under the question id.
     */
    override fun onLearnerChanged(mLearner: Learner) {

        learnerList.filter { it.id == mLearner.id }.forEach {

            it.clothes_expense = mLearner.clothes_expense
            it.pocket_expense = mLearner.pocket_expense
            it.room_expense = mLearner.room_expense
        }

        learnerChangeListener.onLearnersChanged(questionForm.id.toString(), learnerList)
    }
}
