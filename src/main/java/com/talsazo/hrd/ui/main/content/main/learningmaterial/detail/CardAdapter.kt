/*
 * A RecyclerView adapter that shows the answer choices of one quiz question as
 * QuizAnswerViewHolder rows. setData must run before the list is laid out, because the lateinit
 * fields read during binding and counting are set only there. Every bind passes the same flags,
 * selected answer, listener and one shared enabledState LiveData to each row.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.flashcard.QuizAnswerViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import con.conicle.aia.betogether.R
import style.ViewInflater

class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    private lateinit var quizClickListener: QuizAnswerViewHolder.QuizClickListener
    private lateinit var mChoice: UgcMainResponse.QuizChoice
    private var showCorrect: Boolean = false
    private var showExplanation: Boolean = false
    private var selectedAnswer: UgcMainResponse.QuizAnswer? = null
    /**
     * Starts true, and this one instance is given to every bound holder.
     */
    private val enabledState = MutableLiveData(true)
    private val savedSelected = java.util.HashMap<Int, Boolean>()

    fun setData(
        context: Context,
        mDataManager: DataManager,
        mChoice: UgcMainResponse.QuizChoice,
        showCorrect: Boolean,
        showExplanation: Boolean,
        selectedAnswer: UgcMainResponse.QuizAnswer?,
        quizClickListener: QuizAnswerViewHolder.QuizClickListener
    ) {
        setContext(context)
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mChoice = mChoice
        this.showCorrect = showCorrect
        this.showExplanation = showExplanation
        this.selectedAnswer = selectedAnswer
        this.quizClickListener = quizClickListener
    }

    // The activity is not kept by this adapter.
    fun setActivity(activity: Activity) {
    }

    // The context is not kept by this adapter.
    fun setContext(context: Context) {
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QuizAnswerViewHolder) {
            holder.bind(
                position,
                mDataManager,
                mChoice.choice!![position],
                mChoice.answer,
                showCorrect,
                showExplanation,
                selectedAnswer,
                quizClickListener,
                enabledState
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM_TYPE_FIRST
    }

    // At most four answers are shown.
    override fun getItemCount(): Int {
        // With 6 choices this gives 4, with 3 it gives 3, and with a null list it gives 0.
        return if ((mChoice.choice?.size ?: 0) <= 4) {
            mChoice.choice?.size ?: 0
        } else {
            4
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewInflater: RecyclerView.ViewHolder
        // Since getItemViewType returns ITEM_TYPE_FIRST for every position, each holder built here
        // gets false as its second argument.
        if (viewType == ITEM_TYPE_FIRST){
            viewInflater = QuizAnswerViewHolder(
                ViewInflater.inflate(parent, R.layout.vh_preview_quiz_flashcard), false
            )
        }else{
            viewInflater = QuizAnswerViewHolder(
                ViewInflater.inflate(parent, R.layout.vh_preview_quiz_flashcard), true
            )
        }

        return viewInflater
    }

    companion object {

        private val ITEM_TYPE_FIRST = 1
    }


}
