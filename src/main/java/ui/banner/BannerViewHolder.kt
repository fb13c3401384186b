/*
 * Binds a list of highlights into a ViewPager inside a RecyclerView row. bind stores the list,
 * then runs hideIfEmpty, createAdapter and setupPager in that order, because each reads the field
 * set before it. A new BannerAdapter is built on every bind.
 */
package ui.banner

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.highlight.Highlight

class BannerViewHolder(private val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter: BannerAdapter
    private lateinit var highlights: List<Highlight>

    fun bind(highlightList: List<Highlight>) {
        this.highlights = highlightList
        hideIfEmpty()
        createAdapter()
        setupPager()
    }


     fun hideIfEmpty() {
        if (highlights.isEmpty()) {
            // An empty list collapses the row's root view to zero height.
            itemView.rootView.layoutParams.height = 0
        }
    }

    fun createAdapter() {
        adapter = BannerAdapter(context, highlights)
    }

     fun setupPager() {
        itemView.findViewById<ViewPager>(ViewIds.viewPager).adapter = adapter
    }
}
