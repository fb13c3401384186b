/*
 * Shows an exam's test summary header above a nested list of submissions. bindSubmits stores the
 * list and calls refresh. For an empty list, refresh collapses the item to zero height. Otherwise
 * it restores the saved height, sets the header, builds a new ExamPostSummaryAdapter and attaches
 * it to the inner RecyclerView. The context must be an Activity, because it is cast when the
 * holder is constructed.
 */
package exam.summary

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.DisplayHelper

class ExamSummaryViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val summaryClickListener: ExamPostSummaryAdapter.SummaryClickListener
) : RecyclerView.ViewHolder(itemView) {
    private val activity: Activity = context as Activity
    private lateinit var adapter: ExamPostSummaryAdapter
    private lateinit var submitList: List<Exam.Progress.Submit>
    /**
     * Stays null until the first empty bind records the original height; after that it is kept for
     * restoring.
     */
    private var defaultHeight: Int? = null

    fun bindSubmits(mExamProgressSubmitList: List<Exam.Progress.Submit>) {
        this.submitList = mExamProgressSubmitList
        refresh()
    }

    /**
     * Requires bindSubmits to have run first, because submitList is lateinit.
     */
    fun refresh() {
        // Collapse the item when there are no submissions
        if(submitList.isEmpty()) {
            itemView.apply {
                // The height is kept and restored when the holder is later bound to a non-empty list.
                if (defaultHeight == null) defaultHeight = rootView.layoutParams.height
                rootView.layoutParams.height = 0
            }
        } else {
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            setupHeader()
            // setupRecyclerView reads the adapter field, so setupAdapter must run before it.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupHeader() {
        itemView.apply {
            findViewById<TextViewCustom>(ViewIds.tvTestSummary)
                .text = mDataManager.getDict("test_summary")
            findViewById<LinearLayout>(ViewIds.layoutTestSummary).setPadding(0,
                DisplayHelper(context).dpToPx(16), 0, 0)
        }
    }

    fun setupAdapter() {
        adapter = ExamPostSummaryAdapter()
        adapter.setData(context, mDataManager, submitList)
        adapter.setClickListener(summaryClickListener)
    }

    fun setupRecyclerView() {
        itemView.apply {
            findViewById<RecyclerView>(ViewIds.rvTestSummary).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@ExamSummaryViewHolder.adapter
                addItemDecoration(
                    DividerItemDecoration(
                        activity,
                        DividerItemDecoration.VERTICAL
                    )
                )
                // Nested scrolling is turned off, so the inner list does not scroll apart from its
                // parent.
                isNestedScrollingEnabled = false
            }
        }
    }
}
