/*
 * Pages a list of highlights through a ViewPager, with one inflated banner view per highlight.
 * instantiateItem inflates the item layout, loads the highlight's image into its image view and
 * adds the view to the container. The returned view is itself the page key, which isViewFromObject
 * compares by equality and destroyItem removes.
 */
package ui.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import con.conicle.aia.betogether.R
import style.loadCircularImage

class BannerAdapter(
    private val context: Context,
    private val highlightList: List<Highlight>
) :
    PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with a null root, so the view joins the pager only through addView below.
        val view = View.inflate(context, R.layout.vh_home_banner_item, null)
        val imageView = view.findViewById<ImageView>(ViewIds.imgBanner)
        imageView.loadCircularImage(highlightList[position].image)
        view.findViewById<ImageView>(ViewIds.imgBanner).scaleType = ImageView.ScaleType.FIT_XY
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem returns the inflated View as the page object.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return highlightList.size
    }

}
