/*
 * A row view holder that shows one section of classes: a type title, a "see more" or "view all"
 * control, and a horizontal RecyclerView backed by a new ClassListeners adapter. bind stores the
 * section data and calls renderContent. For an empty list, renderContent shrinks the row to zero
 * height and zero margins. Otherwise it restores any saved size and margins, then renders the
 * title, styles the control, wires clicks and attaches the adapter. The holder is also the
 * adapter's click listener and opens the detail screen, while see-more clicks only report to
 * AnalyticsTracker.
 */
package app.classes.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

/**
 *This Holder data from [Classes] data using inner [ClassListeners]
 *
 * <b>Note:</b> the data at this level is a list of [Classes],
 * Which is different from the item holders of [ClassListeners], which only bind a single class
 */
class EventViewHolder(private val context: Context, itemView: View,
                      private val mDataManager: DataManager,
                      private val clickListener: AnalyticsTracker)
    : RecyclerView.ViewHolder(itemView), ClassListeners.ClassClickListener {

    private val activity: Activity = context as Activity
    private lateinit var adapter: ClassListeners
    private lateinit var mClassesList: List<Classes>
    private var typeName = ""
    private var typeNameWithoutTrans = ""
    private var collapsed = false
    private var filter = ""
    /**
     * Null until the row is first collapsed; after that it holds the height from before the
     * collapse, so a later non-empty bind on this recycled holder can restore it.
     */
    private var defaultHeight: Int? = null
    /**
     * Copy of the margins from before the first collapse, used the same way as defaultHeight.
     */
    private var defaultMargins: RecyclerView.LayoutParams? = null

    /**
     * Use to set model instance to view.
     *
     * @param collapsed Set this to true to hide the see more button
     */
    fun bind(typeName: String, typeNameWithoutTrans: String, filter: String,
             mClassesList: List<Classes>, collapsed: Boolean = false) {
        this.typeName = typeName
        this.typeNameWithoutTrans = typeNameWithoutTrans
        this.filter = filter
        this.mClassesList = mClassesList
        this.collapsed = collapsed
        renderContent()
    }

    /**
     * The main step for setup data to views, hide the view if list is empty.
     */
    fun renderContent() {
        if (mClassesList.isEmpty()) {
            val lp = itemView.layoutParams as RecyclerView.LayoutParams
            // The copy is saved only the first time, so a second empty bind does not overwrite the
            // original margins with the zeros set below.
            if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
            LayoutUtils.setMargins2(context, lp, 0, 0, 0, 0, itemView)
            // The height is read from and zeroed on itemView.rootView's layout params, not on
            // itemView's own.
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        } else {
            // The restore only runs if the row was collapsed before; a holder that was never
            // emptied keeps its layout as is.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            renderTitle()
            renderSeeMoreStyle()
            setupSeeMoreClick()
            setupAdapter()
            setupRecyclerView()
        }
    }

    /**
     * A child view for represent any type of [Classes]
     */
    fun setupAdapter() {
        // A fresh adapter is built on every render, replacing the one from any earlier bind of
        // this holder.
        adapter = ClassListeners()
        adapter.setup(context, mDataManager, mClassesList, filter)
        adapter.setClickListener(this)
    }

    fun setupSeeMoreClick() {
        itemView.findViewById<LinearLayout>(ViewIds.btn_more).setOnClickListener { view -> onSeeMoreClick(view) }
    }

    fun setupRecyclerView() {
        val rv = itemView.findViewById<RecyclerView>(ViewIds.rv)
        rv.layoutManager = LinearLayoutManager(
                itemView.context, RecyclerView.HORIZONTAL, false)
        rv.adapter = adapter
    }

    fun renderTitle() {
        // The button is reset to VISIBLE first because holders are reused, and a previous
        // collapsed bind would otherwise leave it GONE.
        itemView.findViewById<LinearLayout>(ViewIds.btn_more).visibility = View.VISIBLE
        if (collapsed) {
            itemView.findViewById<LinearLayout>(ViewIds.btn_more).visibility = View.GONE
        } else if (mDataManager.getDynamicCardIsEnable()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_more).text = mDataManager.getDict("view_all")
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_more).text = mDataManager.getDict("see_more")
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tv_type).text = typeName.toUpperCase()
    }

    fun renderSeeMoreStyle() {
        if (mDataManager.getDynamicCardIsEnable()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_more)
                    .setTextColorRes(R.color.gray)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_more)
                    .setTextColorHex(mDataManager.getInformationColor())
            itemView.findViewById<ImageView>(ViewIds.iv_arrow)
                    .setColorFilter(Color.parseColor(mDataManager.getInformationColor()))
        }
    }

    private fun onSeeMoreClick(view: View) {
        // Sends the untranslated type name and the filter to the tracker; this handler does
        // nothing else.
        clickListener.trackComment(typeNameWithoutTrans, filter)
    }

    override fun onItemClick(mClasses: Classes) {
        // Opens the detail screen for the clicked class by its id, started from the holder's
        // Activity.
        ClassesDetailActivity.startForContent(activity, mClasses.id)
    }
}
