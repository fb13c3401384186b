/*
 * Supplies one banner page per highlight to a ViewPager. Each page inflates the banner layout,
 * loads the highlight's image, forwards taps to the listener and is added to the container. That
 * same view is returned as the page key, which destroyItem removes and isViewFromObject matches by
 * identity.
 */
package ui.highlight

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.highlight.Highlight

import con.conicle.aia.betogether.R

import style.loadImage

class HighlightBannerAdapter(private val context: Context,
                             private val highlights: List<Highlight>,
                             private val listener: OnHighlightClickListener) : androidx.viewpager.widget.PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.vh_home_banner_item, null)
        val imgBanner: ImageView = view.findViewById(ViewIds.imgBanner)

        imgBanner.loadImage(highlights[position].image)

        // The lambda captures position, so a tap reports the highlight that was at that index when
        // the page was built.
        view.setOnClickListener { listener.onHighlightClicked(highlights[position]) }
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return highlights.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    // NOTE: Interface
    interface OnHighlightClickListener {
        fun onHighlightClicked(highlight: Highlight)
    }

}
