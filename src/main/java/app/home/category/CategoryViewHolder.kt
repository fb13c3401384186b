/*
 * Shows one titled row of categories: a header with a see-more link and a horizontal list fed by a
 * new CategoryAdapter. bind stores the type name, list and fullList flag, then calls render.
 * render collapses the card when the list is empty. Otherwise it restores the card's size and runs
 * bindHeader, applySeeMoreColor, bindSeeMore, setupAdapter and setupRecycler in that order. The
 * holder acts as the adapter's click listener, so tapping a category opens
 * NewCategoryDetailActivity for its id, and a tap on the see-more area is passed to the
 * AnalyticsTracker.
 */
package app.home.category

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
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import java.util.Locale
import style.setTextColorHex
import style.setTextColorRes

class CategoryViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val clickListener: AnalyticsTracker
) : RecyclerView.ViewHolder(itemView), CategoryViewHolder2.CategoryClickListener {
    private lateinit var adapter: CategoryAdapter
    private lateinit var categoryList: List<Category>

    private var fullList = false
    private var typeName = ""
    private var typeId = ""
    /**
     * Height and margins saved before the first collapse, so a recycled holder gets its size back
     * when it later binds a non-empty list; both stay null until a collapse happens.
     */
    private var defaultHeight: Int? = null
    private var defaultMargins: RecyclerView.LayoutParams? = null
    /**
     * Cast at construction, so the context passed in must be an Activity.
     */
    private val activity: Activity = context as Activity

    fun bind(
        typeName: String, categoryList: List<Category>,fullList:Boolean = false
    ) {
        this.typeName = typeName
        this.categoryList = categoryList
        this.fullList = fullList
        render()
    }



    fun render() {
        if(categoryList.isEmpty()){
            // Collapse the whole card when there is nothing to show
            val cardLayout = itemView.layoutParams as RecyclerView.LayoutParams
            // The copy is taken only once, so collapsing again does not overwrite the saved
            // margins with zeros.
            if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(cardLayout as ViewGroup.MarginLayoutParams)
            LayoutUtils.setMargins2(
                context,
                cardLayout,
                0,
                0,
                0,
                0,
                itemView
            )
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        } else {
            // Restores the size only if this holder was collapsed before; otherwise the layout
            // values are left as they are.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            bindHeader()
            applySeeMoreColor()
            bindSeeMore()
            // setupAdapter must run before setupRecycler, which reads the lateinit adapter; each
            // render builds a fresh adapter.
            setupAdapter()
            setupRecycler()
        }
    }
    fun setupAdapter() {
        adapter = CategoryAdapter()
        adapter.setData(
            context,
            dataManager,
            categoryList
        )
        adapter.setClickListener(this)
    }

    fun bindSeeMore(){
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            clickListener.trackBookmark(typeName, typeId)
        }
    }

    fun setupRecycler() {
        val rvFeedCategory = itemView.findViewById<RecyclerView>(ViewIds.rvFeedCategory)
        rvFeedCategory.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        rvFeedCategory.adapter = adapter
    }

    fun bindHeader() {
        // Reset to visible first because a recycled holder may have been hidden by an earlier bind
        // with fullList set.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        if (fullList)
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        else if(dataManager.dynamicCardIsEnable)
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setText(dataManager.getDict("view_all"))
        else
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setText(dataManager.getDict("see_more"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvTypeName).setText(typeName.uppercase(Locale.getDefault()))
    }
    fun applySeeMoreColor(){
        if(dataManager.dynamicCardIsEnable)
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        else {
            // informationColor must be a string that Color.parseColor accepts, or the call below
            // throws IllegalArgumentException.
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(dataManager.informationColor)
            itemView.findViewById<ImageView>(ViewIds.imgSeeMore)
                .setColorFilter(Color.parseColor(dataManager.informationColor))
        }


    }

    override fun onCategoryClick(category: Category) {
        NewCategoryDetailActivity.start(activity, category.id)
    }
}
