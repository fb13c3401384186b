/*
 * Builds one instructor section inside an outer RecyclerView: a title, a "see all" button and a
 * nested list that previews up to two instructors. `setInstructors` drives the section through
 * `updateVisibility`. With no data, or with instructors disabled in DataManager, it collapses the
 * row to zero height and margins. Otherwise it restores the saved height and runs header, button,
 * adapter and RecyclerView setup in that order. The adapter must be built before
 * `setupRecyclerView`, which reads the lateinit adapter. The holder is also the adapter's click
 * listener and opens the detail screen for the tapped instructor.
 */
package app.instructor

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list.InstructorListActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.LayoutUtils
import style.setTextColorHex

class InstructorSectionViewHolder(private val context : Context, itemView: View, private val mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView), InstructorAdapter.OnInstructorClickListener {

    fun interface OnSeeMoreClickListener {
        fun onSeeMoreClick()
    }

    private var instructors: ArrayList<Instructor>? = null
    private lateinit var adapter: InstructorAdapter
    private var listener: OnSeeMoreClickListener? = null
    private val activity: Activity = context as Activity
    /**
     * Holds the row's original layout height, recorded the first time the row collapses; null
     * means it has never collapsed, so there is nothing to restore.
     */
    private var expandedHeight: Int? = null
    
    fun setInstructors(instructors: ArrayList<Instructor>?) {
        this.instructors = instructors
        updateVisibility()
    }

    fun updateVisibility() {
        if (this.instructors.isNullOrEmpty() || !mDataManager.instructorIsEnabled) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            // The height is saved only once, so collapsing again does not overwrite it with the 0
            // set below.
            if (expandedHeight == null) expandedHeight = params.height
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, itemView)
            params.height = 0
            this.itemView.layoutParams = params
        } else {
            // Only a row that collapsed earlier needs its height put back; a row that was never
            // collapsed keeps its layout height as it is.
            expandedHeight?.let {
                itemView.layoutParams.height = it
                itemView.requestLayout()
            }
            bindHeader()
            setupSeeMoreButton()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        this.adapter = InstructorAdapter()
        // A fresh adapter is built on every visible bind; when this is reached from
        // `updateVisibility`, the list has already been checked as non-empty.
        adapter.setup(context, mDataManager, this.instructors!!)
        adapter.setClickListener(this)
    }

    fun setSeeMoreListener(mInstructorListener: OnSeeMoreClickListener) {
        this.listener = mInstructorListener
    }

    fun setupSeeMoreButton() {
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setOnClickListener {
            // A listener supplied by the host takes precedence; without one, the button opens the
            // full instructor list screen with every instructor in this section.
            if (listener != null) {
                listener!!.onSeeMoreClick()
            } else {
                InstructorListActivity.start(activity, instructors!!)
            }
        }
    }

    fun setupRecyclerView() {
        itemView.let {
            it.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(it.context)
            it.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
            it.findViewById<RecyclerView>(ViewIds.recyclerView).isNestedScrollingEnabled = false
        }
    }

    fun bindHeader() {
        itemView.let {
            it.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("instructor")

            it.findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.VISIBLE
            it.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setTextColorHex(mDataManager.getPrimaryColor())
            it.findViewById<ButtonCustom>(ViewIds.btnSeeMore).text = mDataManager.getDict("see_all")

            // The nested adapter shows at most two rows, so "see all" is hidden when there is
            // nothing more to show. Example: 2 instructors hide it, 3 keep it visible.
            if (instructors!!.size <= 2) {
                it.findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.GONE
            }
        }
    }

    override fun onInstructorClick(mInstructor: Instructor) {
        // Only the instructor's id is passed on; the detail screen gets nothing else from this
        // holder.
        InstructorDetailActivity.startActivity(activity, mInstructor.id)
    }
}
