/*
 * Shows one instructor card. When it is built, it sets the card width to the usable screen width
 * divided by 2.7. bind then fills in the name and image and points the card's click at the given
 * listener.
 */
package instructor.ui

import android.content.Context
import android.graphics.Insets
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import style.loadImageWithDefaultIcon

class InstructorCardHolder(private val context: Context, itemView: View,
                           mDataManager: DataManager): RecyclerView.ViewHolder(itemView) {

    init {
        // Each card takes about 1/2.7 of the usable screen width
        val screenWidth = getScreenWidth()
        // For a 1080 px wide window this gives 1080 / 2.7 = 400 px per card, with the fraction
        // truncated.
        itemView.rootView.layoutParams.width = (screenWidth / 2.7).toInt()
    }

    private fun getScreenWidth(): Int {
        var width = 0
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // On API 30 and above it uses the current window bounds minus the left and right system
        // bar insets, counted even when the bars are hidden. Older versions read the default
        // display's widthPixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            val windowInsets = windowMetrics.windowInsets
            val insets: Insets = windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars())
            val bounds = windowMetrics.bounds
            width = bounds.width() - insets.left - insets.right
        } else {
            val metrics = DisplayMetrics()

            @Suppress("DEPRECATION")
            wm.defaultDisplay.getMetrics(metrics)
            width = metrics.widthPixels
        }
        return width
    }

    fun bind(mInstructorList: Instructor, clickListener: InstructorClickListener) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorName).text = mInstructorList.name
        itemView.findViewById<ImageView>(ViewIds.imgProfile).loadImageWithDefaultIcon(mInstructorList.image)
        // The listener is replaced on every bind, so a recycled holder reports the instructor it
        // was bound to most recently.
        itemView.setOnClickListener { clickListener.onInstructorClick(mInstructorList) }
    }

    interface InstructorClickListener {
        fun onInstructorClick(instructor: Instructor)
    }
}
