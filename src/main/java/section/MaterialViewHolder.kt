/*
 * Binds one row of a learning-path schedule screen: a curriculum header whose visibility, text and
 * top padding depend on whether the learning path's transaction is open, and a nested vertical
 * list of schedule items. Construction calls bindAll, which fills the header first, then builds a
 * ScheduleOverviewAdapter from the data manager, learning path, section, slot and schedule lists,
 * then attaches it to the list view. The adapter must be built before the list view reads it.
 */
package section

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.learningpath.ui.ScheduleOverviewAdapter
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.DisplayHelper
import com.talsazo.hrd.util.EnrollmentHelper
import con.conicle.aia.betogether.R

/**
 * All binding runs once in init, so the nested list keeps the mode (startIndex), variant
 * (spanCount) and material count (endIndex) given at construction.
 */
class MaterialViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mLearningPath: LearningPath,
    private val mSection: ArrayList<Material>,
    private val mSlotList: ArrayList<SchedulePath>,
    private val mSchedulePathList: ArrayList<SchedulePath>,
    private val startIndex: Int,
    private val endIndex: Int,
    private val spanCount : Int = 0,
    private val sectionTabClickListener: ScheduleOverviewAdapter.ClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        // Construction throws ClassCastException unless the given context is an Activity.
        context as Activity
        bindAll()
    }

    /**
     * Assigned only in setupAdapter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ScheduleOverviewAdapter

    fun bindAll() {

        bindSummary()
        setupListeners()
        // Must stay before setupRecyclerView, which hands the lateinit adapter to the list view.
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = ScheduleOverviewAdapter()
        adapter.setData(
            context = context,
            dataManager = mDataManager,
            mLearningPath,
            mSection,
            mSlotList,
            mSchedulePathList,
            mode = this.startIndex,
            variant = this.spanCount,
            materialCount = this.endIndex
        )

        // Taps inside the nested list reach the listener passed to this holder's constructor.
        adapter.setClickListener(sectionTabClickListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.scheduleList).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.scheduleList).adapter = adapter
        // Lets the enclosing scrolling container handle scroll gestures, so the inner list does
        // not scroll separately.
        itemView.findViewById<RecyclerView>(ViewIds.scheduleList).isNestedScrollingEnabled = false
    }

    fun setupListeners() {

    }

    fun bindSummary() {

        // Curriculum label and summary
        if (EnrollmentHelper.isTransactionOpen(mLearningPath.transaction)) {
            // With an open transaction, the header is hidden and the content container later gets
            // no top padding.
            itemView.findViewById<TextViewCustom>(ViewIds.curriculumTitle).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.curriculumSummary).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.curriculumTitle).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.curriculumSummary).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.curriculumTitle).text = mDataManager.getDict("curriculum")
            // Four parts are joined by single spaces: the "total" word, the section count
            // (mSection.size), the "with" word and the content count (mSlotList.size). For
            // example, 3 materials and 12 slots pass 3 and 12 to ChoiceFormatter with the
            // "sections" and "contents" dictionary entries.
            itemView.findViewById<TextViewCustom>(ViewIds.curriculumSummary).text =
                String.format(
                    "%s %s %s %s",
                    mDataManager.getDict("total"),
                    ChoiceFormatter.formatChoice(mDataManager.getDict("sections"), mSection.size),
                    mDataManager.getDict("with"),
                    ChoiceFormatter.formatChoice(mDataManager.getDict("contents"), mSlotList.size)
                )
            // rootView is the topmost view reachable from itemView at bind time. This background
            // is set only in the not-open branch.
            itemView.rootView.setBackgroundResource(R.drawable.bg_white_stroke_gray_bottom)
        }

        // Hide the button
        itemView.findViewById<ButtonCustom>(ViewIds.actionButton).visibility = View.GONE

        // Top padding depends on the transaction state
        if (EnrollmentHelper.isTransactionOpen(mLearningPath.transaction)) {
            // The 32 dp top gap below is converted to pixels for the current display, and appears
            // only while the header is visible.
            itemView.findViewById<LinearLayout>(ViewIds.contentContainer)
                .setPadding(0, 0, 0, 0)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.contentContainer)
                .setPadding(0, DisplayHelper(itemView.context).dpToPx(32), 0, 0)
        }
    }
}
