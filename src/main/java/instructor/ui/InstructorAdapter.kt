/*
 * Feeds a RecyclerView with one card per instructor, each built from the view_card_instructor_half
 * layout and bound by InstructorCardHolder. setData and setClickListener must both run before the
 * RecyclerView creates or binds holders: the data, data manager, context and listener are
 * lateinit, and reading them earlier throws. Card clicks go to the listener, which
 * InstructorViewHolder registers as itself.
 */
package instructor.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate

class InstructorAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    private lateinit var mDataManager: DataManager

    private lateinit var mInstructorList: List<Instructor>
    private lateinit var clickListener: InstructorCardHolder.InstructorClickListener
    /**
     * Cached when setData runs, and getItemCount returns this cached value, so a list that changes
     * size later is not reflected until setData is called again.
     */
    private var instructorCount = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InstructorCardHolder) {
            val instructor =  mInstructorList[position]
            holder.bind(instructor, clickListener)

            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMarginsForState(context, layoutParams, holder.itemView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = parent.inflate(R.layout.view_card_instructor_half)

        // The holder gets the parent's context, not the context stored by setData.
        return InstructorCardHolder(parent.context, view, mDataManager)
    }

    override fun getItemCount(): Int {
        return this.instructorCount
    }

    fun setData(context: Context, mDataManager: DataManager, mInstructorList: List<Instructor>) {
        this.context = context
        // The cast throws ClassCastException when the context is not an Activity.
        setActivity(context as Activity)

        this.mDataManager = mDataManager
        this.mInstructorList = mInstructorList
        this.instructorCount = mInstructorList.size
    }

    fun setClickListener(clickListener: InstructorCardHolder.InstructorClickListener) {
        this.clickListener = clickListener
    }

    // The activity is not kept by the adapter.
    fun setActivity(activity: Activity){

    }
}
