/*
 * Builds a fixed four-row pre-exam detail list for a RecyclerView: a header, a description, an
 * instruction and a pre-exam condition block. init and setListeners must run before RecyclerView
 * creates holders. onCreateViewHolder reads the lateinit exam, data manager and listeners. The
 * header and condition holders take the exam at construction. onBindViewHolder only fills the two
 * text rows, and it adds a bottom margin to the last row.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail.pre

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import adapter.info.InfoViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.ui.main.content.main.exam.detail.viewholder.ExamViewHolder
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import exam2.ExamInfoViewHolder
import style.ViewInflater

class ExamPreNavigator : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Each code equals the position of its row, so onBindViewHolder can compare positions
         * against these constants.
         */
        private const val VIEW_HEADER = 0
        private const val VIEW_DESCRIPTION = 1
        private const val VIEW_INSTRUCTION = 2
        private const val VIEW_CONDITION = 3

    }

    private lateinit var dataManager: DataManager
    private lateinit var startTestClickListener: ExamViewHolder.StartTestListener
    private lateinit var myExam: Exam
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    private var criteria: Criteria? = null
    /**
     * The row count is fixed at four, and onBindViewHolder uses it to detect the last row.
     */
    private var itemCount : Int = 4
    lateinit var context: Context
    private var position: Int = 0
    private var showCriteria: Boolean = false

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Positions 0 to 3 map to the type with the same number, and any other position falls back to
     * the header type.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return VIEW_HEADER
            1 -> return VIEW_DESCRIPTION
            2 -> return VIEW_INSTRUCTION
            3 -> return VIEW_CONDITION
        }
        return VIEW_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder

        when (viewType) {
            VIEW_HEADER -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_exam_detail_header)
                // The header holder gets the criteria, showCriteria, position and listeners only
                // at creation, so they must be set beforehand.
                holder = ExamViewHolder(parent.context,inflater, dataManager, myExam, position,
                        startTestClickListener, criteria, showCriteria, addToPlaylistListener)
            }
            VIEW_CONDITION -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_exam_pre_condition)
                holder = ExamInfoViewHolder(parent.context, inflater, dataManager,myExam)
            }
            VIEW_DESCRIPTION -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                holder = InfoViewHolder(parent.context, inflater, dataManager, "DESCRIPTION")
            }
            VIEW_INSTRUCTION -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                holder = InfoViewHolder(parent.context, inflater, dataManager, "INSTRUCTION")
            }
            else -> {
                // An unknown type is built the same way as the condition row.
                val inflater = ViewInflater.inflate(parent, R.layout.vh_exam_pre_condition)
                holder = ExamInfoViewHolder(parent.context, inflater, dataManager,myExam)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Compares the position with view-type codes, relying on the two being equal; for example,
        // position 2 binds myExam.instruction. The type check skips binding if the holder is not a
        // text row.
        when (position) {
            VIEW_DESCRIPTION -> {
                if (holder is InfoViewHolder) {
                    holder.bindInfo(myExam.desc)
                }
            }
            VIEW_INSTRUCTION -> {
                if (holder is InfoViewHolder) {
                    holder.bindInfo(myExam.instruction)
                }
            }
        }


        //if this is the last view holder -> add action bar height to margin
        if (position == itemCount - 1) {
            val params: RecyclerView.LayoutParams = (holder.itemView.layoutParams as RecyclerView.LayoutParams)
            LayoutUtils.setMargins2(context, params, 0, 0, 0, LayoutUtils.getActionBarHeight(context), holder.itemView)
        }
    }

    /**
     * Throws a ClassCastException when the context is not an Activity, before any other field is
     * assigned.
     */
    fun init(context: Context, dataManager: DataManager, myExam: Exam, position: Int, criteria: Criteria?,showCriteria: Boolean) {
        this.context = context
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.myExam = myExam
        this.position = position
        this.criteria = criteria
        this.showCriteria = showCriteria

    }

    /**
     * Only the header holder uses these two listeners, so both must be set before the first layout
     * pass.
     */
    fun setListeners(startTestClickListener: ExamViewHolder.StartTestListener, addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener){
        this.startTestClickListener = startTestClickListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    fun setActivity(activity: Activity){

    }
}
