/*
 * Shows a list of instructors in a RecyclerView. setData stores the list and its size, and
 * onCreateViewHolder inflates the horizontal item layout. onBindViewHolder hands the instructor at
 * each position to its holder, which fills in the picture and name and sends taps to the listener
 * with the instructor id. setData and setClickListener must both be called before items are bound
 * or tapped, because the lateinit fields they fill throw if they are read first.
 */
package app.messaging

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.ViewInflater
import style.loadUserThumbnailUrl

class InstructorAdapter : RecyclerView.Adapter<InstructorAdapter.InstructorViewHolder>() {

    private lateinit var instructors: ArrayList<Instructor>
    /**
     * This size is taken once in setData, so later changes to the list are not reported until
     * setData runs again.
     */
    private var instructorCount: Int = 0
    private lateinit var clickListener: OnInstructorClickListener

    fun setData(context: Context, dataManager: DataManager, instructorList: ArrayList<Instructor>){
        setContext(context)
        // Throws ClassCastException when the context passed in is not an Activity.
        setActivity(context as Activity)
        // The caller's list is stored by reference.
        instructors = instructorList
        instructorCount = instructorList.size
    }

    fun setClickListener(clickListener: OnInstructorClickListener) {
        this.clickListener = clickListener
    }

    // The activity is not kept.
    fun setActivity(activity: Activity) {

    }

    // The context is not kept.
    fun setContext(context: Context) {

    }

    /**
     * Declared inner so each holder can reach the adapter's clickListener.
     */
    inner class InstructorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindInstructor(instructor: Instructor) {

            // These visibility values are set on every bind, so a recycled row never keeps another
            // state.
            itemView.findViewById<TextViewCustom>(ViewIds.txtInstructorLabel).visibility = View.GONE

            itemView.findViewById<ImageView>(ViewIds.imgInstructorIcon).visibility = View.VISIBLE

            val image = itemView.findViewById<CircleImageView>(ViewIds.imgInstructor)

            image.loadUserThumbnailUrl(instructor.image)

            itemView.findViewById<TextViewCustom>(ViewIds.txtInstructorName).text = instructor.name

            // The listener is looked up when the tap happens, so it can be set after binding but
            // must be set before any tap.
            itemView.setOnClickListener { clickListener.onInstructorClick(instructor.id) }
        }
    }

    /**
     * Gives 0 until setData has run.
     */
    override fun getItemCount(): Int = instructorCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructorViewHolder {
        return InstructorViewHolder(ViewInflater.inflate(parent, R.layout.vh_instructor_horizontal_item))
    }

    override fun onBindViewHolder(holder: InstructorViewHolder, position: Int) {
        // The position stays in range while the list still has the size that was stored in
        // setData.
        val instructor = instructors[position]
        holder.bindInstructor(instructor)
    }

    interface OnInstructorClickListener {
        fun onInstructorClick(instructorId: Int)
    }
}
