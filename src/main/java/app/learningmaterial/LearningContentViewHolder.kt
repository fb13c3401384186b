/*
 * Renders one row of an outer list as a titled section with a horizontal strip of learning
 * materials. bind stores the section name, items, filter and header flag, then refreshView runs.
 * If the list is empty, refreshView collapses the row to zero height and margins. Otherwise it
 * restores the saved size and rebuilds the header, colors, header click, adapter and inner list,
 * in that order. Item taps return through onMaterialClick, which picks a detail screen by content
 * type, and header taps are reported to the AnalyticsTracker.
 */
package app.learningmaterial

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

class LearningContentViewHolder(
    private val context: Context,
    itemView: View,
    private val accessManager: DataManager,
    private val listener: AnalyticsTracker
) : RecyclerView.ViewHolder(itemView), LearningMaterialCallbacks.OnItemClickListener {
    /**
     * The cast throws ClassCastException if the supplied context is not an Activity; both detail
     * screens are started from this activity.
     */
    private val activity = context as Activity
    /**
     * Set only by bind; calling refreshView before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var learningMaterials: List<LearningMaterial>
    private var typeName = ""
    private var filter = ""
    private var hideSeeMore = false
    /**
     * Stays null until the first empty bind saves the row's original height; a later non-empty
     * bind restores it from here.
     */
    private var defaultHeight: Int? = null
    /**
     * Copy of the original margins, taken at the first collapse; while null, a non-empty refresh
     * leaves the margins untouched.
     */
    private var defaultMargins: RecyclerView.LayoutParams? = null

    /**
     * Every bind overwrites all four fields before refreshing, so a recycled holder shows only its
     * latest section; filterName is used only in the header-click analytics call.
     */
    fun bind(typeName: String, fullList: List<LearningMaterial>, filterName: String = "", hideSeeMore: Boolean = false) {
        this.typeName = typeName
        this.learningMaterials = fullList
        this.hideSeeMore = hideSeeMore
        this.filter = filterName
        refreshView()
    }

    /**
     * Only content_type code "material.article" opens the article screen, with just the id; any
     * other code, including a null content_type, opens the general screen with the code (empty
     * when null) and type (1 when null).
     */
    override fun onMaterialClick(item: LearningMaterial) {
        if (item.content_type?.code == "material.article")
            LearningMaterialArticleDetailActivity.startWithFragment(activity, item.id)
        else {
            val a = activity
            LearningMaterialDetailActivity.launcher.start(a, item.id, item.content_type?.code.orEmpty(), item.type?: 1)
        }
    }

    fun refreshView() {
        if(learningMaterials.isEmpty()){
            // Nothing to show: collapse the card
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            // The copy is taken before the margins are zeroed, and only once, so repeated empty
            // binds cannot overwrite the saved values with zeros.
            if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, itemView)
            // Height is read from and written to itemView.rootView's params; it is saved only
            // once, for the same reason as the margins.
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        }else {
            // Both restores run only after an earlier collapse; a holder that was never empty
            // keeps its current layout.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            bindHeader()
            applyColors()
            setupHeaderClick()
            // setupAdapter must run before setupRecyclerView, which attaches the lateinit adapter
            // field.
            setupAdapter()
            setupRecyclerView()
        }
    }

    private lateinit var adapter: LearningMaterialCallbacks

    /**
     * A new adapter is built on every non-empty refresh, with this holder as click listener so
     * item taps reach onMaterialClick.
     */
    fun setupAdapter() {
        adapter = LearningMaterialCallbacks()
        adapter.setData(context, accessManager, learningMaterials)
        adapter.setClickListener(this)
    }

    fun setupHeaderClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutHeader).setOnClickListener {
            // typeName and filter are read when the tap happens, so the latest bind's values are
            // reported.
            listener.trackFilter(typeName, filter)
        }
    }

    fun setupRecyclerView() {
        this.itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvMaterials).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this.itemView.context, 0, false)
        this.itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvMaterials).adapter = adapter
    }

    fun bindHeader() {
        if (hideSeeMore)
            itemView.findViewById<LinearLayout>(ViewIds.layoutHeader).visibility = View.GONE
        else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutHeader).visibility = View.VISIBLE
            // With dynamic cards enabled the label uses the "view_all" dictionary entry; otherwise
            // it uses "see_more".
            if (accessManager.dynamicCardIsEnable)
                this.itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
                    accessManager.getDict("view_all")
            else
                this.itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text =
                    accessManager.getDict("see_more")
        }


        // The title is set whether or not the header is hidden; toUpperCase follows the device's
        // default locale.
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.toUpperCase()
    }

    fun applyColors() {
        // With dynamic cards on, only the label turns gray and the arrow keeps its tint. Otherwise
        // both take informationColor, which Color.parseColor needs as a valid color string such as
        // "#RRGGBB" or it throws IllegalArgumentException.
        if (accessManager.dynamicCardIsEnable) {
            this.itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        } else {
            this.itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(accessManager.informationColor)
            this.itemView.findViewById<ImageView>(ViewIds.ivArrow)
                .setColorFilter(Color.parseColor(accessManager.informationColor))
        }
    }
}
