/*
 * Binds explore cards that each show a background image chosen by the content's code, optional
 * labels from the DataManager dictionary, and a tap target. setData supplies the Activity context,
 * the DataManager and the list, and must come before binding because the list and the DataManager
 * are lateinit; the item count is copied from the list at that moment. The view holders read the
 * adapter's DataManager and listener, so they belong to one adapter instance. The listener is
 * optional: taps before setClickListener do nothing.
 */
package com.talsazo.hrd.ui.main.menu.explore.viewholder.explore

import android.app.Activity
import android.content.Context
import android.graphics.Color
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
import style.loadImageWithPlaceholder

class ExploreAdapter : RecyclerView.Adapter<ExploreAdapter.ExploreCardViewHolder>() {
    private lateinit var exploreContentList: List<Content?>
    /**
     * Stays 0 until setData runs and does not follow later changes to the list.
     */
    private var itemCount: Int = 0
    private lateinit var dataManager: DataManager

    interface OnExploreClickListener {
        fun onExploreClick(mExploreContent: Content)
    }

    fun setData(
        context: Context,
        dataManager: DataManager,
        exploreContentList: List<Content?>
    ) {
        setContext(context)
        // The cast throws ClassCastException if the context is not an Activity.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.exploreContentList = exploreContentList
        this.itemCount = exploreContentList.size
    }

    private var clickListener: OnExploreClickListener? = null

    fun setClickListener(clickListener: OnExploreClickListener) {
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
    ): ExploreCardViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_explore_explore_item)
        return ExploreCardViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ExploreCardViewHolder,
        position: Int
    ) {
        // A null entry is skipped, so nothing is bound at that position.
        exploreContentList[position]?.let { holder.bind(it) }
    }

    inner class ExploreCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Only the height is set, and it comes from the screen width: a 1080 px wide screen
            // gives 378 px.
            itemView.findViewById<CardView>(ViewIds.cardView).layoutParams.height =
                (ScreenUtils.getScreenWidth() * .35).toInt()
        }

        fun bind(exploreContentList: Content) {
            // An empty "browse_by" dictionary value hides both labels; otherwise the background is
            // darkened with a translucent black filter and both labels are filled.
            if (dataManager.getDict("browse_by").isEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvBrowseBy).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(ViewIds.imgBackground).let {
                    it.setColorFilter(Color.parseColor("#66000000"))
                }

                itemView.findViewById<TextViewCustom>(ViewIds.tvBrowseBy).text =
                    dataManager.getDict("browse_by")
                // The content code itself is the dictionary key for this label, with an empty key
                // when the code is null.
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).text =
                    dataManager.getDict(exploreContentList.code?:"")
            }



            // The code picks which placeholder drawable is passed along with the image; codes
            // outside these four, null included, load no image here.
            when (exploreContentList.code) {
                "content_program" -> {
                    itemView.findViewById<ImageView>(ViewIds.imgBackground).apply {
                        this.loadImageWithPlaceholder(
                            exploreContentList.image,
                            R.drawable.bg_learning_program
                        )
                    }
                }
                "category" -> {
                    itemView.findViewById<ImageView>(ViewIds.imgBackground).apply {
                        this.loadImageWithPlaceholder(
                            exploreContentList.image,
                            R.drawable.bg_category
                        )
                    }
                }
                "provider" -> {
                    itemView.findViewById<ImageView>(ViewIds.imgBackground).apply {
                        this.loadImageWithPlaceholder(
                            exploreContentList.image,
                            R.drawable.bg_provider
                        )
                    }
                }
                "instructor" -> {
                    itemView.findViewById<ImageView>(ViewIds.imgBackground).apply {
                        this.loadImageWithPlaceholder(
                            exploreContentList.image,
                            R.drawable.bg_instructor
                        )
                    }
                }
            }


            // The tap target is the card rather than the whole row, and ?. makes the tap a no-op
            // when no listener is set.
            itemView.findViewById<CardView>(ViewIds.cardView).setOnClickListener {
                clickListener?.onExploreClick(exploreContentList)
            }
        }
    }
}
