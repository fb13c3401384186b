/*
 * Binds a list of highlights into a row that holds a banner ViewPager and a dot indicator.
 * setHighlights stores the list and then calls refresh, which must not run first because it reads
 * the lateinit list. An empty list collapses the row to zero height and zero margins after saving
 * the original height and margins once. A non-empty list restores the saved values and builds a
 * fresh adapter, which the pager and indicator then use.
 */
package ui.highlight

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ViewPagerDotIndicatorCustom
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.util.LayoutUtils

class HighlightViewHolder(private val context: Context,
                          itemView: View,
                          private val clickListener: HighlightBannerAdapter.OnHighlightClickListener) : RecyclerView.ViewHolder(itemView) {

    private lateinit var highlights: List<Highlight>
    private lateinit var bannerAdapter: HighlightBannerAdapter
    private var defaultHeight: Int? = null
    private var defaultMargins: RecyclerView.LayoutParams? = null

    fun setHighlights(mHighlightList:List<Highlight>){
        highlights = mHighlightList
        refresh()
    }

    fun refresh(){
        if(highlights.isEmpty()) {
            // The margins are copied only on the first collapse, so later empty lists do not
            // overwrite the saved values with zeros.
            if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
            LayoutUtils.setMargins2(context, itemView.layoutParams as RecyclerView.LayoutParams, 0, 0, 0, 0, itemView)
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        }
        else {
            // Null here means the row was never collapsed, so its layout was never changed and
            // nothing needs restoring.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            createAdapter()
            setupPager()
        }
    }

    fun createAdapter() {
        bannerAdapter = HighlightBannerAdapter(context, highlights, clickListener)
    }

    fun setupPager() {
        itemView.findViewById<ViewPager>(ViewIds.vpBanner).adapter = bannerAdapter
        itemView.findViewById<ViewPagerDotIndicatorCustom>(ViewIds.dotIndicator).setViewPager(itemView.findViewById(ViewIds.vpBanner))
    }

}
