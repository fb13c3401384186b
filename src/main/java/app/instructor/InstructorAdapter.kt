/*
 * Shows a short horizontal list of instructors, each as a photo with name and position, and
 * reports taps on a row to an optional listener. `setup` must run before the adapter is attached
 * to a RecyclerView, because binding reads the lateinit list and DataManager that it fills. The
 * row count is capped at two, so the adapter shows only a preview of the list. Name and position
 * are tinted with the primary colour from DataManager each time a row is bound.
 */
package app.instructor

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.ViewInflater
import style.loadImageWithDefaultIcon
import style.setTextColorHex

class InstructorAdapter  : RecyclerView.Adapter<InstructorAdapter.InstructorViewHolder>() {

    private lateinit var mInstructorList : List<Instructor>
    private lateinit var mDataManager : DataManager
    private var clickListener: OnInstructorClickListener? = null
    /**
     * Cap on visible rows: it starts at 2 and is lowered only by `setup` when the list is shorter,
     * so five instructors still show two rows.
     */
    private var itemCount: Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructorViewHolder {
        val itemView = ViewInflater.inflate(parent, R.layout.vh_instructor_horizontal_item)
        return InstructorViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: InstructorViewHolder, position: Int) {
        holder.bind(mInstructorList[position])
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * The context is cast to Activity, so passing a non-Activity context throws ClassCastException
     * here.
     */
    fun setup(context: Context, mDataManager: DataManager, mInstructorList: List<Instructor>) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mInstructorList = mInstructorList
        // Example: a list of 1 gives itemCount 1, and an empty list gives 0, while a list of 2 or
        // more keeps the default 2.
        if (this.mInstructorList.size < 2) {
            this.itemCount = this.mInstructorList.size
        }
    }

    fun setActivity(activity: Activity) {

    }

    fun setContext(context: Context) {

    }

    interface OnInstructorClickListener {
        fun onInstructorClick(instructor: Instructor)
    }

    fun setClickListener(clickListener: OnInstructorClickListener) {
        this.clickListener = clickListener
    }

    inner class InstructorViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mInstructor: Instructor) {
            itemView.let {
                it.findViewById<CircleImageView>(ViewIds.imgInstructor).loadImageWithDefaultIcon(mInstructor.image)
                it.findViewById<TextViewCustom>(ViewIds.tvName).text = mInstructor.name
                it.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(mDataManager.getPrimaryColor())
                it.findViewById<TextViewCustom>(ViewIds.tvPosition).text = mInstructor.position
                it.findViewById<TextViewCustom>(ViewIds.tvPosition).setTextColorHex(mDataManager.getPrimaryColor())

                // Each bind replaces the row's click handler, so a recycled row always reports the
                // instructor it currently shows; with no listener set, taps do nothing.
                it.setOnClickListener {
                    clickListener?.onInstructorClick(mInstructor)
                }
            }
        }
    }

}
