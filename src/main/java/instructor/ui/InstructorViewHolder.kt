/*
 * One section row: an uppercase title, a see-more header and a horizontal list of instructor
 * cards. bindSection stores its inputs and calls refreshContent. If the list is empty,
 * refreshContent collapses the row to height 0; otherwise it restores the original height and
 * rebuilds the title, colours, header click, adapter and RecyclerView. A tap on a card comes back
 * through onInstructorClick and opens the instructor detail screen. A tap on the header calls
 * trackDismiss with the section's name and code.
 */
package instructor.ui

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
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

class InstructorViewHolder(private val context: Context,
                              itemView: View, private val dataManager: DataManager, private val clickListener: AnalyticsTracker)
    : RecyclerView.ViewHolder(itemView), InstructorCardHolder.InstructorClickListener {

    /**
     * The cast runs when the holder is built and throws if the context is not an Activity.
     */
    private val activity = context as Activity
    private lateinit var adapter: InstructorAdapter
    private var typeName = ""
    private var typeCode = ""
    private lateinit var mInstructorList: List<Instructor>
    private var hideSeeMore = false
    /**
     * Saved on the first refresh so that a row collapsed to 0 can later get its layout height
     * back.
     */
    private var defaultHeight: Int? = null

    fun bindSection(typeName: String, mInstructorList: List<Instructor>, hideSeeMore: Boolean) {
        this.typeName = typeName
        this.mInstructorList = mInstructorList
        this.hideSeeMore = hideSeeMore

        refreshContent()
    }

    fun refreshContent() {
        // The height must be read before any collapse. For example, a layout height of 200 is
        // saved as 200, an empty list then sets 0, and a later non-empty list restores 200.
        if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
        // mInstructorList is lateinit, so calling refreshContent before bindSection throws.
        if (mInstructorList.isNullOrEmpty()) {
            itemView.rootView.layoutParams.height = 0
        } else {
            itemView.rootView.layoutParams.height = defaultHeight!!
            setupTitle()
            setupSeeMoreColor()
            setupSeeMoreClick()
            // setupAdapter must run before setupRecyclerView, which reads the lateinit adapter;
            // each refresh builds a new adapter with this holder as the click listener.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = InstructorAdapter()
        adapter.setData(
            context, dataManager, mInstructorList
        )
        adapter.setClickListener(this)
    }

    fun setupSeeMoreClick() {
        itemView.findViewById<LinearLayout>(ViewIds.linSection).setOnClickListener {
            clickListener.trackDismiss(typeName, typeCode)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvSectionContent).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvSectionContent).adapter = adapter
    }

    fun setupTitle() {
        // Hiding linSection also hides the area that setupSeeMoreClick makes clickable.
        if (hideSeeMore) {
            itemView.findViewById<LinearLayout>(ViewIds.linSection).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.linSection).visibility = View.VISIBLE
            if (dataManager.dynamicCardIsEnable) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
            }
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvSection).text = typeName.toUpperCase()
    }

    fun setupSeeMoreColor() {
        // With dynamic cards on, only the text turns gray and ivRight keeps its tint. With them
        // off, both take the information colour, and Color.parseColor throws
        // IllegalArgumentException if that string cannot be parsed.
        if (dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(dataManager.getInformationColor())
            itemView.findViewById<ImageView>(ViewIds.ivRight).setColorFilter(Color.parseColor(dataManager.getInformationColor()))
        }
    }

    /**
     * Opens the detail screen with the tapped instructor's id, using the Activity taken from the
     * context at construction.
     */
    override fun onInstructorClick(mInstructor: Instructor) {
        InstructorDetailActivity.startActivity(activity, mInstructor.id)
    }
}
