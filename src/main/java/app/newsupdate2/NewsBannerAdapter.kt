/*
 * Supplies a ViewPager with one inflated banner page per image in the given list. Each page loads
 * its image, opens a zoom dialog for that image when tapped, and is removed from the container
 * when the pager discards it.
 */
package app.newsupdate2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ZoomImageDialog
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import con.conicle.aia.betogether.R
import style.loadImage

class NewsBannerAdapter(
    private val context: Context,
    private val mNewsUpdateImageList: List<NewsUpdate.Image>
) : PagerAdapter() {
    override fun getCount() = mNewsUpdateImageList.size
    /**
     * The page view itself is the key object returned by instantiateItem, so comparing by equality
     * is enough to match a view to its page.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view == `object`
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = View.inflate(context, R.layout.vh_news_update_banner_item, null)
        val imgBanner = view.findViewById<ImageView>(ViewIds.imgBanner)
        imgBanner.loadImage(mNewsUpdateImageList[position].image)
        container.addView(view)
        view.setOnClickListener {
            ZoomImageDialog(context).show(mNewsUpdateImageList[position].image)
        }
        return view
    }
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
