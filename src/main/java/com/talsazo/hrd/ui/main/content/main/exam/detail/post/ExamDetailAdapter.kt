/*
 * Builds a fixed five-row exam detail list for a RecyclerView: a header, a description, an
 * instruction, a post-exam progress block and a list of submits. The host must call init and
 * setListeners before the list lays out. onCreateViewHolder reads the lateinit exam, data manager
 * and listeners while it builds the holders. The header and progress holders get their exam data
 * when they are constructed. onBindViewHolder then fills only the two text rows and the submit
 * list from the stored exam, and it gives the last row extra bottom space.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail.post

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
import exam.progress.ExamProgressViewHolder
import exam.summary.ExamPostSummaryAdapter
import exam.summary.ExamSummaryViewHolder
import style.ViewInflater

class ExamDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Each view-type code equals the row position it is used at, so a position can be compared
         * directly against these constants.
         */
        private const val VIEW_HEADER = 0
        private const val VIEW_DESCRIPTION = 1
        private const val VIEW_INSTRUCTION = 2
        private const val VIEW_CONDITION = 3
        private const val VIEW_SUMMARY = 4

    }

    private lateinit var mDataManager: DataManager
    private lateinit var startTestClickListener: ExamViewHolder.StartTestListener
    private lateinit var summaryClickListener: ExamPostSummaryAdapter.SummaryClickListener
    private lateinit var mExam: Exam
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    private var position: Int = 0
    private var criteria: Criteria? = null
    private var showCriteria: Boolean = false
    /**
     * The row count is fixed at five. getItemCount returns it, and onBindViewHolder uses it to
     * find the last row.
     */
    private var itemCount: Int = 5
    lateinit var context : Context

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Maps each position to the type with the same number. Any position outside 0 to 4 falls back
     * to the header type.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return VIEW_HEADER
            1 -> return VIEW_DESCRIPTION
            2 -> return VIEW_INSTRUCTION
            3 -> return VIEW_CONDITION
            4 -> return VIEW_SUMMARY
        }
        return VIEW_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            VIEW_HEADER -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_exam_detail_header)
                // The header holder takes the exam, position, criteria and showCriteria captured
                // by init, plus two listeners. They are passed only once, at creation, so later
                // changes to these fields do not reach an existing header.
                holder = ExamViewHolder(parent.context,inflater, mDataManager, mExam, position,
                        startTestClickListener, criteria, showCriteria, addToPlaylistListener)
            }
            VIEW_CONDITION -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_exam_post_condition)
                holder = ExamProgressViewHolder(parent.context, inflater, mDataManager,mExam, summaryClickListener)
            }
            VIEW_SUMMARY -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_information_recyclerview)
                holder = ExamSummaryViewHolder(parent.context, inflater, mDataManager, summaryClickListener)
            }
            VIEW_DESCRIPTION -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                holder = InfoViewHolder(parent.context, inflater, mDataManager, "DESCRIPTION")
            }
            VIEW_INSTRUCTION -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                holder = InfoViewHolder(parent.context, inflater, mDataManager, "INSTRUCTION")
            }
            else -> {
                val inflater = ViewInflater.inflate(parent, R.layout.vh_information_recyclerview)
                holder = ExamSummaryViewHolder(parent.context, inflater, mDataManager, summaryClickListener)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is matched against view-type codes, which works because each row's position
        // equals its type; for example, position 1 binds mExam.desc. The header and progress
        // holders get no bind call here.
        if (holder is InfoViewHolder) {
            when (position) {
                VIEW_DESCRIPTION -> {
                    holder.bindInfo(mExam.desc)
                }
                VIEW_INSTRUCTION -> {
                    holder.bindInfo(mExam.instruction)
                }
            }
        } else if (holder is ExamSummaryViewHolder) {
            holder.bindSubmits(mExam.progress.submit_list)
        }

        //if this is the last view holder -> add action bar height to margin
        if (position == itemCount - 1) {
            val params: RecyclerView.LayoutParams = (holder.itemView.layoutParams as RecyclerView.LayoutParams)
            LayoutUtils.setMargins2(context, params, 0, 0, 0, LayoutUtils.getActionBarHeight(context), holder.itemView)
        }

    }

    /**
     * The context is cast to Activity before any field is stored. Any other Context throws a
     * ClassCastException, and the lateinit fields stay unset.
     */
    fun init(context: Context, mDataManager: DataManager, mExam: Exam, position: Int, criteria: Criteria?,showCriteria: Boolean) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mExam = mExam
        this.position = position
        this.criteria = criteria
        this.showCriteria = showCriteria

    }

    /**
     * The summary listener is used by both the progress and summary holders, and the other two are
     * used by the header. All three must be set before the first holder is created.
     */
    fun setListeners(startTestClickListener: ExamViewHolder.StartTestListener,summaryClickListener: ExamPostSummaryAdapter.SummaryClickListener, addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener){
        this.startTestClickListener = startTestClickListener
        this.summaryClickListener = summaryClickListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    fun setActivity(activity: Activity){

    }
}
