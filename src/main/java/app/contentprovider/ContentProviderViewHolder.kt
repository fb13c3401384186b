/*
 * Holds one content-provider card and fixes its width when the holder is constructed. The width is
 * the usable screen width divided by 2.7, so roughly 2.7 cards fit across the row. `bind` fills in
 * the name and a rounded image, then routes taps to the listener passed in, which lets one holder
 * be reused for different items. The screen width comes from `WindowManager`: from API 30 up, side
 * system-bar insets are subtracted; below that, the display metrics width is used.
 */
package app.contentprovider

import android.content.Context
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
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import style.loadBackgroundImageRoundedRadius

class ContentProviderViewHolder(
    private val context: Context,
    itemView: View,
    mDataManager: DataManager
) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Implemented by the owner of the row so that card taps can reach it without the holder
     * knowing what a tap does.
     */
    interface ContentProviderClickListener {
        fun onContentProviderClick(contentProvider: ContentProvider)
    }

    init {
        // Each card takes a fraction of the usable screen width
        val scale = 2.7
        // For example, a 1080 px usable width gives 1080 / 2.7 = 400.0, which `toInt` truncates to
        // 400 px per card.
        val width = getScreenWidth()/scale
        // The root view must already have layout params at construction time, or this line throws.
        itemView.rootView.layoutParams.width = width.toInt()
    }

    fun bind(mContentProvider: ContentProvider, clickListener: ContentProviderClickListener) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mContentProvider.name
        val imgProfile = itemView.findViewById<ImageView>(ViewIds.imgProfile)
        imgProfile.loadBackgroundImageRoundedRadius(mContentProvider.image, 8)

        // The listener is replaced on every bind, so a recycled holder reports the item it
        // currently shows.
        itemView.setOnClickListener {
            onItemClicked(clickListener, mContentProvider, it)
        }
    }

    private fun onItemClicked(
            clickListener: ContentProviderClickListener,
            contentProvider: ContentProvider,
            it: View?
    ) {
        clickListener.onContentProviderClick(contentProvider)
    }

    private fun getScreenWidth(): Int {
        val window = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // API 30 added `WindowMetrics`; older releases only offer the `defaultDisplay` metrics
        // used in the else branch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //30+
            val windowMetrics = window.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )
            // For example, bounds 2400 wide with a 120 px navigation bar on the right give 2400 -
            // 0 - 120 = 2280. Insets are read ignoring visibility, so hidden bars are still
            // subtracted.
            windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            window.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }

}
