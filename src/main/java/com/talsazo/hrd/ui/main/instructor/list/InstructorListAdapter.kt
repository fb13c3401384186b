/*
 * Feeds a RecyclerView of instructor cards. It can put one header row before them showing the
 * total count, and it shows a loading row wherever the list holds null. setup must run before the
 * adapter is used, because every count, type and bind call reads the lateinit list and data
 * manager it fills. With a header, each adapter position is one past its list index, and
 * getItemCount, getItemViewType and onBindViewHolder all apply that shift. Card taps go to the
 * listener set through setClickListener or setClickListeners.
 */
package com.talsazo.hrd.ui.main.instructor.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ScreenUtils
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import app.dashboard.view.FilterCountViewHolder
import con.conicle.aia.betogether.R
import style.inflate
import style.loadImageWithDefaultIcon
import style.setTextColorHex

class InstructorListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, row 0 is the header and instructor rows are offset by one.
     */
    private var hasHeader = false
    private var total = 0
    private lateinit var instructorList: ArrayList<Instructor?>
    private lateinit var dataManager: DataManager
    private var clickListener: OnInstructorClickListener? = null

    lateinit var context: Context

    lateinit var activity: Activity

    private var showSearch = false
    /**
     * Set only by setClickListeners, so a header built with showSearch true before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var filterClickListener: FilterCountViewHolder.FilterClickListener


    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
    }

    fun setClickListener(mClickListener: OnInstructorClickListener) {
        this.clickListener = mClickListener
    }

    fun setClickListeners(mClickListener: OnInstructorClickListener, mfilterClickListener: FilterCountViewHolder.FilterClickListener) {
        this.clickListener = mClickListener
        this.filterClickListener = mfilterClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentCountViewHolder -> {
                // Both header kinds show the same total, which only setup changes, together with
                // the "instructors" dictionary text.
                holder.bindCount(total, dataManager.getDict("instructors"))
            }
            is FilterCountViewHolder ->{
                holder.bindCount(total, dataManager.getDict("instructors"))
            }
            is InstructorViewHolder -> {
                if (hasHeader) {
                    // With a header, position 1 binds instructorList[0]; the !! holds because
                    // getItemViewType already sent null entries to the loading row.
                    holder.bind(instructorList[position - 1]!!)
                } else {
                    holder.bind(instructorList[position]!!)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val context = parent.context
                if (showSearch) {
                    // With showSearch the header is the search-and-filter row and needs
                    // filterClickListener; otherwise it is the plain count row.
                    val view = parent.inflate(R.layout.view_search_total)
                    FilterCountViewHolder(context, view, dataManager, filterClickListener)
                } else {
                    val view = parent.inflate(R.layout.view_total)
                    ContentCountViewHolder(context, view, dataManager)
                }
            }
            VIEW_TYPE_ITEM -> {
                val view = parent.inflate(R.layout.vh_instructor_verticle_item)
                InstructorViewHolder(view)
            }
            else -> {
                val loadingView = parent.inflate(R.layout.view_loading_item)
                LoadingViewHolder(loadingView)
            }
        }
    }

    fun setInstructorList(mInstructorList: ArrayList<Instructor?>) {
        // Replaces the list reference and redraws every row; total and the header text stay as
        // setup left them.
        this.instructorList = mInstructorList
        notifyDataSetChanged()
    }


    fun setup(mContext: Context, mDataManager: DataManager, mInstructorList: ArrayList<Instructor?>, mTotal: Int, mHasHeader: Boolean, mShowSearch: Boolean) {
        this.context = mContext
        // The context passed in must be an Activity, or this cast throws ClassCastException.
        this.activity = mContext as Activity
        this.dataManager = mDataManager
        this.instructorList = mInstructorList
        this.total = mTotal
        this.hasHeader = mHasHeader
        this.showSearch = mShowSearch
    }

    override fun getItemCount(): Int {
        return if (hasHeader) {
            // For example, 10 entries with a header give 11 rows.
            instructorList.size + 1
        } else {
            instructorList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry stands for the loading row
        if (hasHeader) {
            if (position == 0)
                return VIEW_TYPE_HEADER
            // With a header and list [a, null], position 2 reads list[1], which is null, so it
            // gets the loading type.
            if (instructorList[position - 1] == null)
                return VIEW_TYPE_LOADING
        } else {
            if (instructorList[position] == null)
                return VIEW_TYPE_LOADING
        }

        return VIEW_TYPE_ITEM
    }


    open inner class InstructorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            val layoutParams = itemView.findViewById<RelativeLayout>(ViewIds.txtl_ins_vh_container).layoutParams
            // Width and height both scale with screen width: on a 1080 px screen the card is 486
            // by 540 px.
            layoutParams.width = (ScreenUtils.getScreenWidth() * 0.45).toInt()
            itemView.findViewById<RelativeLayout>(ViewIds.txtl_ins_vh_container).layoutParams.height = (ScreenUtils.getScreenWidth() * 0.5).toInt()
        }

        private fun onInstructorClick(instructor: Instructor) {
            // With no listener registered, the tap does nothing.
            clickListener?.let {

                val img = itemView.findViewById<ImageView>(ViewIds.imgInstructor)

                // Passes the card's image view along with the instructor, so the receiver has the
                // view that was tapped.
                it.onInstructorImageClick(instructor, img)
            }
        }

        fun bind(mInstructor: Instructor) {

            val img = itemView.findViewById<ImageView>(ViewIds.imgInstructor)
            img.loadImageWithDefaultIcon(mInstructor.image)

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mInstructor.name
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(dataManager.blackColor)
            itemView.findViewById<TextViewCustom>(ViewIds.txtv_ins_vh_position).text = mInstructor.position

            // The listener is set again on each bind, so a recycled holder reports the instructor
            // it now shows, not an earlier one.
            itemView.findViewById<RelativeLayout>(ViewIds.txtl_ins_vh_container).setOnClickListener {
                onInstructorClick(mInstructor)
            }

        }

    }

    /**
     * Implemented by the screen using this adapter to react to a tapped instructor card.
     */
    interface OnInstructorClickListener {
        fun onInstructorImageClick(instructor: Instructor, imv: View)
    }

}
