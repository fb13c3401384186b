/*
 * Hosts a tab bar and a pager for a live item, with a single information page built from the Live,
 * the DataManager and the tag listener. initViews runs from init and styles the tabs from
 * DataManager colors. It then creates the adapter, attaches it to the pager and links the tabs,
 * and that order is required. The adapter is lateinit, and setupWithViewPager builds its tabs from
 * the adapter already set on the pager.
 */
package app.live.holder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.custom.view.WrapContentHeightViewPager
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R

class LiveTabsViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mLive: Live,
    private val tagContentClickListener: TagViewBuilder.TagClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The context must be an AppCompatActivity, because setupAdapter casts it to reach the support
     * fragment manager.
     */
    private val activity = context as Activity
    private lateinit var adapter: FragmentTitlePagerAdapter

    init {
        initViews()
    }

    fun setupAdapter() {
        adapter = FragmentTitlePagerAdapter((activity as AppCompatActivity).supportFragmentManager)

        adapter.addFragment(
            LiveInfoFragment.newInstance(
                mLive, mDataManager, tagContentClickListener
            ), mDataManager.getDict("information")
        )

    }

    fun setupTabs() {
        itemView.findViewById<TabLayout>(ViewIds.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
        itemView.findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewpager))
        itemView.findViewById<TabLayout>(ViewIds.tabLayout).addOnTabSelectedListener(TabSelectListener(itemView))
    }

    fun initViews() {
        // Color.parseColor throws IllegalArgumentException if a DataManager color string is not a
        // valid color.
        itemView.findViewById<TabLayout>(ViewIds.tabLayout).setSelectedTabIndicatorColor(Color.parseColor(mDataManager.blackColor))
        itemView.findViewById<TabLayout>(ViewIds.tabLayout).setTabTextColors(Color.parseColor(mDataManager.secondaryColor), Color.parseColor(mDataManager.blackColor))
        itemView.findViewById<TabLayout>(ViewIds.tabLayout).setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_bottom)
        setupAdapter()
        attachAdapter()
        setupTabs()
    }

    fun attachAdapter() {
        itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewpager).setAdapter(adapter)
    }

    /**
     * Moves the pager to the tapped tab; unselecting and reselecting need no action.
     */
    private class TabSelectListener(private val view: View) :
        TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            view.findViewById<WrapContentHeightViewPager>(ViewIds.viewpager).currentItem = tab.position
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }
}
