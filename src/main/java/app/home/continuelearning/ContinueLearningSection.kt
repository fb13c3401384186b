/*
 * Holds the home screen's continue-learning section: a header and a horizontal list of cards
 * driven by ContinueLearningAdapter. setData stores a title and a list, then refreshVisibility
 * either collapses the section to zero height when the list is empty or restores the height and
 * fills the list. The adapter is created on the first non-empty list and reused afterwards.
 */
package app.home.continuelearning

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import java.util.Locale

class ContinueLearningSection(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    private var typeName = ""

    /**
     * Set once initList has run, and it stays true for the life of the holder.
     */
    private var loaded = false

    /**
     * Height captured at the first collapse and never cleared, so every later restore uses that
     * first value.
     */
    private var savedHeight: Int? = null

    private lateinit var mContinueLearningList: ArrayList<ContinueLearning>

    private lateinit var adapter: ContinueLearningAdapter

    init {
        // The host context must be an Activity
        context as Activity
    }

    fun setData(typeName: String, mContinueLearningList: ArrayList<ContinueLearning>) {
        this.typeName = typeName
        this.mContinueLearningList = mContinueLearningList
        refreshVisibility()
    }

    /**
     * Must follow setData; calling it earlier throws, because the list is lateinit.
     */
    fun refreshVisibility() {
        if (mContinueLearningList.isEmpty()) {
            // Only the height is set to 0; the previous height is kept so a later non-empty list restores it.
            if (savedHeight == null) savedHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        } else {
            savedHeight?.let {
                itemView.rootView.layoutParams.height = it
                itemView.rootView.requestLayout()
            }
            // The adapter is built only on the first non-empty bind; later setData calls pass
            // the new list to the existing adapter.
            if (!loaded) {
                initList()
                loaded = true
            } else {
                adapter.setData(itemView.context, mDataManager, mContinueLearningList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun initList() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutHeaderAction).visibility = View.GONE
        // The title comes from the setData call that ran initList; later setData calls change
        // typeName but leave the header as it was.
        itemView.findViewById<TextViewCustom>(ViewIds.textHeaderTitle).text = typeName.uppercase(Locale.getDefault())
        adapter = ContinueLearningAdapter()
        adapter.setData(itemView.context, mDataManager, mContinueLearningList)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            // Horizontal and not reversed.
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ContinueLearningSection.adapter
        }
    }

}
