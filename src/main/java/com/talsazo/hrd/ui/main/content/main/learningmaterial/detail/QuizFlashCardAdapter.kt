/*
 * Shows a quiz's answer choices as a RecyclerView list of up to five rows, each a
 * QuizChoiceViewHolder. setUp must run before the first bind, because it sets the lateinit data
 * manager and click listener. Each bind hands that shared state and the row position to the
 * holder. Both view types inflate the same layout and differ only in the holder's boolean flag.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.flashcard.QuizChoiceViewHolder
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.ViewInflater
import logging.Logger

class QuizFlashCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private lateinit var dataManager: DataManager
    private var quizSize:Int = 3
    /**
     * setUp stores the caller's map itself, not a copy.
     */
    private var formAnswers = HashMap<Int, String>()
    private lateinit var quizClickListener: QuizChoiceViewHolder.QuizClickListener

    companion object {
        private const val VIEW_TYPE_SMALL = 1
        private const val VIEW_TYPE_LARGE = 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Only QuizChoiceViewHolder instances are created, so this check never skips a row.
        if (holder is QuizChoiceViewHolder)
            holder.bind(i,dataManager,quizSize, formAnswers, quizClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val holder: QuizChoiceViewHolder
        // Any type other than VIEW_TYPE_SMALL, including VIEW_TYPE_LARGE, gets the flag true.
        if (i == VIEW_TYPE_SMALL){
            holder = QuizChoiceViewHolder(ViewInflater.inflate(
                parent,
                R.layout.vh_quiz_flashcard
            ),false)
        } else {
            holder = QuizChoiceViewHolder(ViewInflater.inflate(
                parent,
                R.layout.vh_quiz_flashcard
            ),true)
        }
        return holder
    }

    fun setUp(context: Context, mDataManager: DataManager, quizSize: Int, formAnswer: HashMap<Int, String>,quizClickListener: QuizChoiceViewHolder.QuizClickListener) {
        setContext(context)
        // Throws ClassCastException when the context is not an Activity.
        setActivity(context as Activity)
        dataManager = mDataManager
        this.quizSize  = quizSize
        this.formAnswers = formAnswer
        this.quizClickListener = quizClickListener
        Logger.debug("QuizSize"+quizSize)
    }

    fun setContext(context: Context){
    }

    fun setActivity(activity:Activity){

    }

    override fun getItemCount(): Int {
        // Caps rows at five: a quizSize of 7 gives 5 rows, 3 gives 3, and 0 gives an empty list.
        return if (quizSize>5)
            5
        else
            quizSize
    }

    override fun getItemViewType(position : Int) : Int{
        // Every row shares one type, set by the total count: a quizSize of 5 is large and 4 is
        // small.
        return if (quizSize >=5) VIEW_TYPE_LARGE else VIEW_TYPE_SMALL
    }
}
