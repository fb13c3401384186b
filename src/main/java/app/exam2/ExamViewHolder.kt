/*
 * Binds one titled, horizontally scrolling row of exams inside a parent list, or collapses the row
 * to zero height when its exam list is empty. setData stores the row's inputs and calls
 * bindContent. For a non-empty list, bindContent sets the title, the see-more link's text,
 * visibility and colour, its click handler, a fresh ExamAdapter and the inner RecyclerView. The
 * holder also acts as the adapter's click listener: tapping an exam opens the detail screen, while
 * tapping see-more only reports a screen view to the tracker.
 */
package app.exam2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes
import java.util.Locale

class ExamViewHolder (private val context: Context, itemView: View, private val mDataManager: DataManager, private val clickListener: AnalyticsTracker) : RecyclerView.ViewHolder(itemView),
    ExamAdapter.ExamClickListener {

    private lateinit var adapter: ExamAdapter
    private lateinit var mExamDetailList: List<Exam>
    private var hideSeeMore = false
    /**
     * The context is cast once at construction, so the holder must be created with an Activity
     * context or construction fails with ClassCastException.
     */
    private val activity: Activity = context as Activity
    private var typeName = ""
    private var filter = ""
    /**
     * Null until the first empty bind; after that it holds the root height to restore.
     */
    private var originalHeight: Int? = null

    /**
     * Must run before bindContent, which reads the lateinit exam list.
     */
    fun setData(typeName: String, mExamDetailList: List<Exam>, filter : String = "", hideSeeMore: Boolean = false) {
        this.typeName = typeName
        this.mExamDetailList = mExamDetailList
        this.hideSeeMore = hideSeeMore
        bindContent()
    }

    fun bindContent() {
        if (mExamDetailList.isEmpty()) {
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            // Zero margins so the collapsed row takes no space between neighbouring rows.
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 0, itemView)
            // The original height is kept so the other branch can restore it when a recycled
            // holder is later given items.
            if (originalHeight == null) originalHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        } else {
            // Restores only if an earlier empty bind saved a height; a holder that was never
            // collapsed keeps its layout height untouched.
            originalHeight?.let { itemView.rootView.layoutParams.height = it }
            bindTitle()
            bindSeeMoreStyle()
            setupClickListener()
            // The adapter is rebuilt on every non-empty bind and must exist before
            // setupRecyclerView attaches it.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = ExamAdapter()
        adapter.setData(context, mDataManager, mExamDetailList)
        adapter.setClickListener(this)
    }

    fun setupClickListener() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            onSeeMoreClick(it)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun bindTitle() {
        if (hideSeeMore) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
            // The same flag drives the label here and the colour in bindSeeMoreStyle: view_all
            // with gray text when enabled, see_more in the information colour otherwise.
            if (mDataManager.getDynamicCardIsEnable()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("see_more")
            }
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.uppercase(Locale.getDefault())
    }

    fun bindSeeMoreStyle() {
        if (mDataManager.getDynamicCardIsEnable()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(mDataManager.getInformationColor())
            // Color.parseColor throws IllegalArgumentException when the stored colour string is
            // not a valid colour, so the icon tint depends on that value being well formed.
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore).setColorFilter(Color.parseColor(mDataManager.getInformationColor()))
        }
    }

    private fun onSeeMoreClick(view: View) {
        clickListener.trackScreenView(typeName, filter)
    }

    override fun onExamClick(mExamDetail: Exam) {
        // Passes only the exam id and a fixed source key, and starts the detail screen from the
        // held activity.
        ExamDetailActivity.startWithExam(activity, mExamDetail.id, "exam.exam")
    }
}
