/*
 * Renders one row that stands for a course's discussion: a dictionary title, a tinted info icon
 * and a count line, and a tap on it opens the discussion screen for that course. All the work runs
 * in the constructor. A null course leaves the row unbound, and a course whose flag is false
 * collapses the row. Otherwise bind fills the views and setClickListener attaches the tap.
 */
package discussion

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActivity
import con.conicle.aia.betogether.R

class CourseViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val course: Course?
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast runs at construction, so a context that is not an Activity throws
     * ClassCastException right away.
     */
    private val activity = context as Activity

    init {
        course?.let {
            // Only show the discussion view holder if discussion setting is enabled
            if (it.is_discussion == false) {
                // With a height of zero the row takes no space but stays in the adapter.
                itemView.rootView.layoutParams.height = 0
            } else {
                bind()
                setClickListener()
            }
        }
    }

    private fun openDiscussion(view: View) {
        // When init attaches this listener, the course is non-null. The fallback of 0 only applies
        // if setClickListener is called on a holder whose course is null.
        DiscussionActivity.start(activity, course?.id ?: 0)
    }

    fun setClickListener() {
        itemView.setOnClickListener(this::openDiscussion)
    }

    fun bind() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("discussion")

        itemView.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_info)
        itemView.findViewById<ImageView>(ViewIds.imgIcon).setColorFilter(Color.parseColor(dataManager.primaryColor))

        val headerText = itemView.findViewById<TextViewCustom>(ViewIds.tvTotal)
        // The line is the "total" dictionary text, then the count phrase that ChoiceFormatter
        // builds from the "discussion_unit" pattern and count_discussions, with 0 used when there
        // is no course.
        headerText.text = String.format(
            "%s %s",
            dataManager.getDict("total"),
            ChoiceFormatter.formatChoice(dataManager.getDict("discussion_unit"), course?.count_discussions ?: 0)
        )
    }
}
