/*
 * Binds one horizontally scrolling row of surveys with a title and an optional "view all" or "see
 * more" link. bind stores the row's inputs in fields and calls bindSurveys. If the list is empty,
 * bindSurveys collapses the row to zero height and zero margins. Otherwise it restores any saved
 * size, then sets the header text, link styling and link click, builds a new SurveyAdapter and
 * attaches it with a horizontal layout manager, in that order. Tapping a survey opens its detail
 * screen, while tapping the link only reports typeName and filter to the AnalyticsTracker.
 */
package app.survey.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import style.setTextColorHex
import style.setTextColorRes

class SurveyViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val clickListener : AnalyticsTracker) : RecyclerView.ViewHolder(itemView), SurveyAdapter.SurveyClickListener {

    private val activity = context as Activity
    /**
     * Rebuilt on every non-empty bind in setupAdapter, and it must exist before setupRecycler
     * attaches it.
     */
    private lateinit var adapter: SurveyAdapter

    private lateinit var mSurveyDetailList : List<Survey>
    private var hideMore = false
    
    private var typeName = ""
    private var filter = ""
    /**
     * Height and margins as they were before the first collapse. Both stay null until an empty
     * list is bound, and the non-empty path restores only what was saved.
     */
    private var defaultHeight: Int? = null
    private var defaultMargins: RecyclerView.LayoutParams? = null

    fun bind(typeName: String,
             mSurveyDetailList: MutableList<Survey>,
             filter: String = "",
             hideMore: Boolean = false) {
        this.typeName = typeName
        this.mSurveyDetailList = mSurveyDetailList
        this.hideMore = hideMore
        this.filter = filter
        bindSurveys()
    }

    override fun onSurveyClick(mSurveyDetail: Survey) {
        SurveyDetailActivity.launchSurvey(activity, mSurveyDetail.id, "survey.survey")
    }

    fun bindSurveys() {
        if (mSurveyDetailList.isEmpty()) {
            // Nothing to show: collapse the row
            val param = itemView.layoutParams as RecyclerView.LayoutParams
            // Copied only once, before setMargins2 runs, so later collapses don't overwrite the
            // saved margins with the zeroed ones.
            if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
            LayoutUtils.setMargins2(context, param,0, 0, 0, 0, itemView)

            // The same once-only rule applies to height: saving after a collapse would record 0,
            // and the row could never grow back.
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        }
        else {
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            bindHeader()
            applyMoreStyle()
            setupMoreClick()
            setupAdapter()
            setupRecycler()
        }
    }

    fun setupAdapter() {
        adapter = SurveyAdapter()
        adapter.setData(context, mDataManager, mSurveyDetailList)
        adapter.setClickListener(this)
    }

    fun setupMoreClick() {
        itemView.findViewById<LinearLayout>(R.id.dynamicNewsViewAll).setOnClickListener {
            onMoreClicked(it)
        }
    }

    private fun onMoreClicked(view: View) {
        clickListener.trackOpen(typeName, filter)
    }

    fun setupRecycler() {
        itemView.findViewById<RecyclerView>(R.id.dynamicNewsRecyclerView).layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

        itemView.findViewById<RecyclerView>(R.id.dynamicNewsRecyclerView).adapter = adapter
    }

    fun bindHeader() {
        if (hideMore) {
            itemView.findViewById<LinearLayout>(R.id.dynamicNewsViewAll).visibility = View.GONE
        }
        else {
            itemView.findViewById<LinearLayout>(R.id.dynamicNewsViewAll).visibility = View.VISIBLE
            // The same dynamicCardIsEnable flag picks the link text here and its colour in
            // applyMoreStyle, so "view_all" always pairs with gray and "see_more" with
            // informationColor.
            if (mDataManager.dynamicCardIsEnable) {
                itemView.findViewById<TextViewCustom>(R.id.dynamicNewsMoreTextView).text =
                    mDataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(R.id.dynamicNewsMoreTextView).text =
                    mDataManager.getDict("see_more")
            }
        }

        itemView.findViewById<TextViewCustom>(R.id.dynamicNewsTitleTextView).text = typeName.toUpperCase()
    }

    fun applyMoreStyle() {
        if (mDataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(R.id.dynamicNewsMoreTextView).setTextColorRes(
                R.color.gray
            )
        } else {
            itemView.findViewById<TextViewCustom>(R.id.dynamicNewsMoreTextView).setTextColorHex(
                mDataManager.informationColor
            )
            // Color.parseColor throws IllegalArgumentException when informationColor isn't a valid
            // colour string such as "#RRGGBB", so that value must be parseable.
            itemView.findViewById<ImageView>(R.id.dynamicNewsMoreIcon).setColorFilter(Color.parseColor(mDataManager.informationColor))
        }
    }
}
