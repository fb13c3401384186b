/*
 * Shows a titled horizontal row of activities. bind stores the title, list, filter and collapsed
 * flag, then refresh either hides the row or builds it. An empty list shrinks the row to zero
 * height and zero margins and saves the old values. A later non-empty bind restores them and sets
 * up the title, colors, see-more click, a new nested ActivityCallbacks adapter and a horizontal
 * layout manager. The holder is its own ActivityClickListener, so tapping a nested card opens
 * ActivityDetailActivity. Tapping see-more reports the title and filter to AnalyticsTracker.
 */
package app.activity2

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
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes
import java.util.Locale

class ActivityViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val clickListener: AnalyticsTracker
) : RecyclerView.ViewHolder(itemView), ActivityCallbacks.ActivityClickListener {

    /**
     * Cast at construction, so the context must be an android.app.Activity or the constructor
     * throws ClassCastException.
     */
    private val activity: android.app.Activity = context as android.app.Activity
    private var title: String = ""
    private lateinit var learningPathList: List<Activity>
    private var collapsed: Boolean = false
    private lateinit var adapter: ActivityCallbacks
    private var filter: String = ""
    /**
     * Both stay null until the row is first hidden, and a non-null value means there are original
     * sizes to restore.
     */
    private var defaultHeight: Int? = null
    private var defaultMargins: RecyclerView.LayoutParams? = null

    fun bind(typeName: String, learningPathList: List<Activity>, filter: String = "", collapsed: Boolean = false) {
        this.title = typeName
        this.learningPathList = learningPathList
        this.collapsed = collapsed
        this.filter = filter
        refresh()
    }

    fun refresh() {
         // Hide if empty
        if(learningPathList.isEmpty()) {
            (itemView.layoutParams as RecyclerView.LayoutParams).let {
                // The copy is taken once, before the margins are zeroed, so restoring brings back
                // the layout's margins and not zeros. For example, margins 16,8,16,8 are saved,
                // set to 0,0,0,0, and later restored to 16,8,16,8.
                if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
                LayoutUtils.setMargins2(context, it, 0, 0, 0, 0, itemView)
            }
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        } else {
            // Restores only if the row was hidden earlier; otherwise the layout's own height and
            // margins are left as they are.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            setupTitle()
            setupColors()
            setupClickListeners()
            // The adapter is built before setupRecyclerView assigns it, and a new one is made on
            // every refresh.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = ActivityCallbacks()
        adapter.setData(context, dataManager, learningPathList)
        adapter.setClickListener(this)
    }

    fun setupClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            onSeeMoreClick(it)
        }
    }

    private fun onSeeMoreClick(it: View) {
        clickListener.trackComplete(this.title, filter)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun setupTitle() {
        // When collapsed, the see-more layout is gone. Otherwise its label comes from the
        // dictionary key "view_all" with dynamic cards, or "see_more" without them.
        if(!collapsed){
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
            if(dataManager.dynamicCardIsEnable)
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            else
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
        }else
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
            // Uppercased with the default locale; for example "popular" becomes "POPULAR".
            text=title.uppercase(Locale.getDefault())
        }
    }

    fun setupColors() {
        if(dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        }else {
            // informationColor is a color string parsed by Color.parseColor, which throws
            // IllegalArgumentException on a value it cannot parse.
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(dataManager.informationColor)
            itemView.findViewById<ImageView>(ViewIds.imgSeeMore).setColorFilter(Color.parseColor((dataManager.informationColor)))
        }
    }

    /**
     * Called by the nested adapter's cards and opens the detail screen for the tapped item's id.
     */
    override fun onItemClick(item: Activity) {
        ActivityDetailActivity.startWithFragment(activity, item.id)
    }
}
