/*
 * Binds a list of explore Content entries to fixed-size category cards, each showing a name, a
 * background image and a tap target. Call setData before the RecyclerView binds, because the list
 * is lateinit and the count is copied from it at that moment. Call setClickListener before any
 * card is tapped, since the listener is also lateinit. The inner view holder reads the adapter's
 * listener, so each holder is tied to its adapter instance.
 */
package com.talsazo.hrd.ui.main.menu.explore.viewholder.category

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.ui.ScreenUtils

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore.Content

import con.conicle.aia.betogether.R

import style.ViewInflater
import style.loadImage

class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryItemViewHolder>() {
    private lateinit var exploreContentList: List<Content?>
    /**
     * Holds the list size copied in setData; it stays 0 until then and does not follow later
     * changes to the list.
     */
    private var itemCount: Int = 0

    interface OnCategoryClickListener {
        fun onCategoryClick(mExploreContent: Content)
    }

    fun setData(
        context: Context,
        dataManager: DataManager,
        exploreContentList: List<Content?>
    ) {
        setContext(context)
        // The cast throws ClassCastException if the context is not an Activity.
        setActivity(context as Activity)
        this.exploreContentList = exploreContentList
        this.itemCount = exploreContentList.size
    }

    private lateinit var clickListener: OnCategoryClickListener

    fun setClickListener(clickListener: OnCategoryClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return this.itemCount
    }

    // The activity is accepted but not stored.
    fun setActivity(activity: Activity) {

    }

    // The context is accepted but not stored.
    fun setContext(context: Context) {
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryItemViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_explore_category_item)
        return CategoryItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: CategoryItemViewHolder,
        position: Int
    ) {
        // The !! turns a null entry into a NullPointerException at bind time.
        holder.bind(exploreContentList[position]!!)
    }

    inner class CategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Cards are sized from the screen width, not the parent: a 1080 px wide screen gives
            // cards 486 px wide and 291 px tall (1080 × .27 = 291.6, truncated by toInt).
            itemView.findViewById<CardView>(ViewIds.cardView).layoutParams.width =
                (ScreenUtils.getScreenWidth() * .45).toInt()

            itemView.findViewById<CardView>(ViewIds.cardView).layoutParams.height =
                (ScreenUtils.getScreenWidth() * .27).toInt()
        }

        fun bind(mExploreContent: Content) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mExploreContent.name
            // The secondary line is hidden on every category card.
            itemView.findViewById<TextViewCustom>(ViewIds.tvSecondaryText).visibility = View.GONE

            itemView.findViewById<ImageView>(ViewIds.imgBackground).apply {
                this.loadImage(mExploreContent.image)
            }

            itemView.setOnClickListener {
                clickListener.onCategoryClick(mExploreContent)
            }
        }
    }
}
