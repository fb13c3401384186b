/*
 * Shows instructors in a RecyclerView, one row per list entry with a thumbnail, a name and a role
 * label looked up in the dictionary. setData must be called before the RecyclerView asks for
 * items, because dataManager and instructorList are lateinit and getItemCount reads the list. Row
 * taps are forwarded to the optional listener.
 */
package instructor.checklist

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
import style.loadUserThumbnailUrl
import style.setTextColorRes

class InstructorListAdapter : RecyclerView.Adapter<InstructorListAdapter.InstructorViewHolder>() {

    /**
     * Assigned only in setData, together with instructorList.
     */
    private lateinit var dataManager: DataManager
    private lateinit var instructorList: List<Instructor>
    /**
     * While this is null, tapping a row does nothing.
     */
    private var listener: OnInstructorClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructorViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_instructor_horizontal_item)
        return InstructorViewHolder(view)
    }

    override fun onBindViewHolder(holder: InstructorViewHolder, position: Int) {
        // The position indexes straight into instructorList, so the list must stay in step with
        // the item count the adapter reports.
        holder.bind(instructorList[position])
    }

    override fun getItemCount(): Int = instructorList.size

    fun setData(context: Context, dataManager: DataManager, instructorList: List<Instructor>) {
        setContext(context)
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        setActivity(context as Activity)

        this.dataManager = dataManager;
        this.instructorList = instructorList;
    }

    interface OnInstructorClickListener {
        fun onInstructorClick(instructor: Instructor)
    }

    inner class InstructorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(instructor: Instructor) {
            val instructorProfileImage = itemView.findViewById<CircleImageView>(ViewIds.imgInstructor)
            instructorProfileImage.loadUserThumbnailUrl(instructor.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = instructor.name
            // Visibility and colour are reset on every bind, so a recycled row whose label was
            // hidden for a null type shows it again.
            itemView.findViewById<TextViewCustom>(ViewIds.tvPosition).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvPosition).setTextColorRes(R.color.gray)

            val instructorType = instructor?.type;

            // Types 0, 1 and 2 pick dictionary labels and null hides the label; any other value
            // leaves the label visible with whatever text the recycled view already had.
            when (instructorType) {
                null -> itemView.findViewById<TextViewCustom>(ViewIds.tvPosition).visibility = View.GONE
                0 -> itemView.findViewById<TextViewCustom>(ViewIds.tvPosition).text =
                    dataManager.getDict("direct_manager")
                1 -> itemView.findViewById<TextViewCustom>(ViewIds.tvPosition).text =
                    dataManager.getDict("group_mentor")
                2 -> itemView.findViewById<TextViewCustom>(ViewIds.tvPosition).text =
                    dataManager.getDict("inspector")
            }

            // The listener is read at click time, so a listener set after binding still receives
            // taps.
            itemView.setOnClickListener {
                listener?.onInstructorClick(instructor)
            }
        }
    }

    fun setContext(context: Context) {

    }

    fun setActivity(activity: Activity) {

    }
}
