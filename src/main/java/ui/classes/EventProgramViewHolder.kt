/*
 * Binds one titled, horizontally scrolling row of classes with an optional see-more link. bind
 * stores the title, list and showAll flag, then bindContent either collapses the row when the list
 * is empty or fills in the title, colors, click handler, a new ClassesAdapter and the
 * RecyclerView, in that order. The holder acts as its own listener for both card kinds, so a tap
 * on any card opens ClassesProgramDetailActivity with that class's id. A see-more tap is passed to
 * clickListener.trackShare along with the row title.
 */
package ui.classes

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classes3.ClassCardViewHolder
import app.classes3.ClassSummaryViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

class EventProgramViewHolder(
    private val context: Context, itemView: View,
    private val mDataManager: DataManager,
    private val clickListener: AnalyticsTracker
) : RecyclerView.ViewHolder(itemView) ,
    ClassCardViewHolder.ClassSelectListener, ClassSummaryViewHolder.ClassClickListener {

    private lateinit var adapter: ClassesAdapter
    private lateinit var mClassesList: List<Classes>
    private var typeName = ""
    private var showAll: Boolean = false
    /**
     * The cast runs at construction, so the context passed in must be an Activity or the holder
     * throws ClassCastException.
     */
    private val activity = context as Activity

    private fun onSeeMoreClick(view: View) {
        clickListener.trackShare(typeName)
    }

    fun bind(typeName: String, mClassesList: List<Classes>, showAll: Boolean) {
        this.typeName = typeName
        this.mClassesList = mClassesList
        this.showAll = showAll
        bindContent()
    }

    fun bindContent() {
        if (mClassesList.isEmpty()) {
            // An empty list collapses the row to zero height and skips every other setup step, so
            // this call attaches no adapter to the nested RecyclerView.
            itemView.rootView.layoutParams.height = 0
        } else {
            bindTitle()
            applyTheme()
            setupClickListeners()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        // A new adapter is built on every bind, and it must exist before setupRecyclerView reads
        // this.adapter.
        this.adapter = ClassesAdapter()
        adapter.setData(context, mDataManager, mClassesList)
        adapter.setClassCardClickListener(this)
        adapter.setClassCardNewClickListener(this)
    }

    fun setupClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.layout_see_more).setOnClickListener { this.onSeeMoreClick(it) }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // Inside apply, a plain adapter refers to the RecyclerView's own property, so the
            // holder's field has to be reached with the qualified this.
            adapter = this@EventProgramViewHolder.adapter
        }
    }

    fun bindTitle() {
        // With showAll set, the see-more link is hidden. Otherwise its label comes from view_all
        // or see_more, depending on dynamicCardIsEnable.
        if (this.showAll) {
            itemView.findViewById<LinearLayout>(ViewIds.layout_see_more).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layout_see_more).visibility = View.VISIBLE
            if (mDataManager.dynamicCardIsEnable) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("see_more")
            }
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tv_program_title).apply {
            // toUpperCase() without a locale argument converts using the device's default locale.
            text = typeName.toUpperCase()
        }
    }

    fun applyTheme() {
        // Dynamic cards use the gray resource color and leave the arrow untinted. Otherwise
        // informationColor is parsed for both the text and the arrow, and Color.parseColor throws
        // if the value cannot be parsed.
        if (mDataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(mDataManager.informationColor)
            itemView.findViewById<ImageView>(ViewIds.iv_arrow).setColorFilter(Color.parseColor(mDataManager.informationColor))
        }
    }

    override fun onClassSelected(classes: Classes) {
        ClassesProgramDetailActivity.start2(activity, classes.id)
    }

    /**
     * Summary card taps are routed to the same handler, so both card kinds open the same detail
     * screen.
     */
    override fun onClassCardSelected(mClasses: Classes) = onClassSelected(mClasses)
}
