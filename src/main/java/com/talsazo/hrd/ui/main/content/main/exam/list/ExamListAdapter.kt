/*
 * Shows a list of exams in a RecyclerView, optionally preceded by one header row that shows a
 * count bound with the stored type and the "exam" label. getItemViewType chooses a header, exam or
 * loading row for each position, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it. setup and setListeners must both run before the RecyclerView asks for
 * rows, because their lateinit fields are read then.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.exam.ui.ExamCardHolder
import app.exam.ui.ExamItemHolder
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R
import style.ViewInflater

class ExamListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private companion object {
        /**
         * These view type codes are returned by getItemViewType and switched on in
         * onCreateViewHolder; any code other than 0 or 1 gets the loading row.
         */
        private const val ITEM_TYPE_TOTAL = 0
        private const val ITEM_TYPE_CONTENT_DETAIL = 1
        private const val ITEM_TYPE_LOADING = 2
    }

    private lateinit var mDataManager: DataManager

    /**
     * This listener is passed to ExamItemHolder on every bind, not when the holder is created.
     */
    private lateinit var clickListener: ExamItemHolder.ExamClickListener

    /**
     * ExamCardHolder receives this listener when it is created, so it must be set before the first
     * card holder is built.
     */
    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var mExamDetailList: ArrayList<Exam>
    private var type = 0
    /**
     * When true, position 0 is the header and each later position p shows list index p - 1.
     */
    private var hasHeader = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentCountViewHolder -> {
                holder.bindContentType(type, "exam")
            }
            is ExamItemHolder -> {
                if (hasHeader) {
                    val examDetail = mExamDetailList[position - 1]
                    holder.bindExam(examDetail, clickListener)
                } else {
                    val examDetail = mExamDetailList[position]
                    holder.bindExam(examDetail, clickListener)
                }

            }

            is ExamCardHolder -> {
                if (hasHeader) {
                    val examDetail = mExamDetailList[position - 1]
                    holder.bindExam(examDetail)
                } else {
                    val examDetail = mExamDetailList[position]
                    holder.bindExam(examDetail)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if (hasHeader) {
            // With the header, 3 exams give 4 rows: position 0 is the count, and positions 1 to 3
            // show indices 0 to 2.
            mExamDetailList.size + 1
        } else {
            mExamDetailList.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            ITEM_TYPE_TOTAL -> {
                val contentCountView =
                    ViewInflater.inflate(parent, R.layout.view_total)

                holder = ContentCountViewHolder(parent.context, contentCountView, mDataManager)
            }
            ITEM_TYPE_CONTENT_DETAIL -> {
                // The flag is read each time a holder is created, which decides whether that
                // holder uses the card layout or the exam item layout.
                if (mDataManager.getDynamicCardIsEnable()) {
                    val contentView =
                        ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                    holder = ExamCardHolder(
                        parent.context,
                        contentView,
                        mDataManager,
                        contentClickListener = multiContentListener
                    )
                } else {
                    val contentView =
                        ViewInflater.inflate(parent, R.layout.view_card_exam_full)
                    holder = ExamItemHolder(parent.context, contentView, mDataManager)
                }


            }
            else -> {
                // Loading rows get no data, because onBindViewHolder has no branch for
                // LoadingViewHolder.
                val loadingView =
                    ViewInflater.inflate(parent, R.layout.view_loading_item)

                holder = LoadingViewHolder(loadingView)
            }
        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasHeader) {
            when {
                position == 0 -> {
                    ITEM_TYPE_TOTAL
                }
                // A null entry marks a loading row. The header offset applies here too, so each
                // lookup stays in step with onBindViewHolder.
                mExamDetailList[position - 1] == null -> {
                    ITEM_TYPE_LOADING
                }
                else -> {
                    ITEM_TYPE_CONTENT_DETAIL
                }
            }
        } else {
            when {
                mExamDetailList[position] == null -> {
                    ITEM_TYPE_LOADING
                }
                else -> {
                    ITEM_TYPE_CONTENT_DETAIL
                }
            }
        }
    }

    /**
     * This keeps the caller's list by reference and redraws every row.
     */
    fun setExamDetailList(mExamDetailList: ArrayList<Exam>) {
        this.mExamDetailList = mExamDetailList
        notifyDataSetChanged()
    }

    /**
     * This does not notify the adapter, so rows already on screen keep their old binding until a
     * notify call.
     */
    fun setup(
        context: Context,
        mDataManager: DataManager,
        mExamDetailList: ArrayList<Exam>,
        type: Int,
        hasHeader: Boolean
    ) {
        // The context must be an Activity.
        context as Activity
        this.mDataManager = mDataManager
        this.mExamDetailList = mExamDetailList
        this.type = type
        this.hasHeader = hasHeader
    }

    fun setListeners(
        clickListener: ExamItemHolder.ExamClickListener,
        multiContentListener: MultiTypeClickListener
    ) {
        this.clickListener = clickListener

        this.multiContentListener = multiContentListener
    }
}
