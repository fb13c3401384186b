/*
 * Shows an activity's checklist as a header plus a nested list inside one recycler row. Binding
 * happens once in init: an empty checklist collapses the row, and otherwise the header is filled,
 * a CheckListAdapter is built with the items and the transaction state, and then it is attached to
 * the inner RecyclerView.
 */
package activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import checklist.CheckListAdapter
import app.checklist2.CheckListViewHolder2
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.EnrollmentHelper
import java.util.Locale

class ChecklistViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val activity: Activity,
    private val checklist: BaseCheckList,
    private val clickListener: CheckListViewHolder2.CheckListItemListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned only in setupAdapter, which bind calls before setupRecyclerView. Calling
     * setupRecyclerView first would throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CheckListAdapter

    init {
        // Fails fast when the context is not an Activity.
        (context as android.app.Activity)
        bind()
    }

    fun bind() {
        if (checklist.checklist_list.isEmpty()) {
            // With no items, the root view's height is set to zero, and no header, adapter or list
            // is set up.
            itemView.rootView.layoutParams.height = 0
        } else {
            bindHeader()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = CheckListAdapter()
        // The last argument is whether EnrollmentHelper judges the activity's transaction to be
        // open.
        adapter.setData(context, dataManager, activity, checklist.checklist_list, EnrollmentHelper.isTransactionOpen(activity.transaction))
        adapter.setClickListener(clickListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerChecklist).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerChecklist).adapter = adapter
        // With nested scrolling off, the inner list does not scroll on its own inside the outer
        // scrolling list.
        itemView.findViewById<RecyclerView>(ViewIds.recyclerChecklist).isNestedScrollingEnabled = false
    }

    fun bindHeader() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text = String.format("%s: %d", dataManager.getDict("total_score"), checklist.count_full_score)
        itemView.findViewById<TextViewCustom>(ViewIds.tvChecklistTitle).text = dataManager.getDict("checklist").uppercase(Locale.getDefault())
    }
}
