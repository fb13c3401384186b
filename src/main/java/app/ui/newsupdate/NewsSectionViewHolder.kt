/*
 * Renders one news section row as a title, a "see more" link and a horizontal carousel of news
 * cards fed by NewsUpdateAdapter. Data enters through bind, which stores the section name and
 * items and then calls refreshView. refreshView either collapses the row when there are no items
 * or runs the title, colour, click, adapter and recycler setup steps in that order. Labels and
 * colours come from DataManager and switch on its dynamicCardIsEnable flag.
 */
package app.ui.newsupdate

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.util.AnalyticsTracker
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

class NewsSectionViewHolder(private val context: Context,
                            itemView: View,
                            private val mDataManager: DataManager,
                            private val clickListener: AnalyticsTracker
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Built by setupAdapter and read by setupRecyclerView, so setupAdapter must run first or this
     * lateinit read throws.
     */
    lateinit var adapter: NewsUpdateAdapter
    /**
     * Set only by bind, and refreshView and the setup steps read it, so calling them before bind
     * throws.
     */
    lateinit var mNewsUpdateList: List<NewsUpdate>

    init {
        // The holder requires an Activity context; the cast fails otherwise.
        context as Activity
    }

    private var typeName = ""

    private fun onSeeAllClick(view: View) {
        clickListener.trackLogout()
    }

    fun bind(typeName: String, mNewsUpdateList: List<NewsUpdate>) {
        this.typeName = typeName
        this.mNewsUpdateList = mNewsUpdateList

        refreshView()
    }

    fun refreshView() {
        // An empty list collapses the row to zero height and skips every setup step, so the title
        // and carousel are left unbound.
        if (mNewsUpdateList.isEmpty()) {
            itemView.rootView.layoutParams.height = 0;
        } else {
            setupTitle()
            setupColors()
            setupSeeAllClick()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = NewsUpdateAdapter()
        adapter.setup(context, mDataManager, mNewsUpdateList)
    }

    fun setupSeeAllClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener { view -> onSeeAllClick(view) }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvNewsUpdate).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvNewsUpdate).adapter = adapter
    }

    /**
     * With dynamic cards on, the link shows the "view_all" dictionary entry, otherwise "see_more".
     * The title is the section name in upper case.
     */
    fun setupTitle() {
        if (mDataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("view_all")
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("see_more")
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.toUpperCase()
    }

    fun setupColors() {
        if (mDataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        } else {
            // Color.parseColor throws IllegalArgumentException if informationColor is not a valid
            // colour string such as "#RRGGBB".
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(mDataManager.informationColor)
            itemView.findViewById<ImageView>(ViewIds.imgSeeMore).setColorFilter(Color.parseColor(mDataManager.informationColor))
        }
    }
}
