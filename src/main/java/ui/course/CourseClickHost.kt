/*
 * Adapter that shows courses as one of two card holders and passes taps to a CourseClickListener.
 * setData and setClickListener must both run before the adapter is attached, because view creation
 * and binding read the lateinit fields they fill. One DataManager flag picks the layout, so all
 * rows share a single view type.
 */
package ui.course

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.course.CourseCardHolder
import app.course.CourseLiteViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate2

class CourseClickHost : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var dataManager: DataManager
    private lateinit var courseList: List<Course>
    private lateinit var clickListener: CourseClickListener
    private var courseCount = 0
    lateinit var context: Context
    lateinit var activity: Activity

    companion object {}

    /**
     * Margins are set from the position afterwards, which needs the item view to carry
     * RecyclerView.LayoutParams or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CourseLiteViewHolder) {
            holder.bind(courseList[position], clickListener)
        } else if (holder is CourseCardHolder) {
            holder.bind(courseList[position], clickListener)
        }

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        LayoutUtils.setMarginsForState(context, layoutParams, holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 builds CourseLiteViewHolder; any other value builds CourseCardHolder.
        return if (viewType == 0) {
            CourseLiteViewHolder(
                parent.context,
                parent.inflate2(R.layout.view_card_course_half),
                dataManager
            )
        } else {
            CourseCardHolder(
                parent.context,
                parent.inflate2(R.layout.view_card_new_home_no_description),
                dataManager
            )
        }

    }



    /**
     * The context must be an Activity or the cast throws. The count is copied here, so later
     * changes to the list reach getItemCount only through another setData call.
     */
    fun setData(context: Context, dataManager: DataManager, courseList: List<Course>) {
        this.context = context
        this.activity = context as Activity
        this.dataManager = dataManager
        this.courseList = courseList
        this.courseCount = courseList.size
    }

    fun setClickListener(clickListener: CourseClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return courseCount
    }

    /**
     * Position is ignored: with dynamicCardIsEnable every row is type 1, otherwise type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataManager.dynamicCardIsEnable) 1 else 0
    }


    interface CourseClickListener {
        fun onCourseClick(course: Course)
    }
}
