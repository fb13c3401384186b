/*
 * Adapts a list of categories to a RecyclerView, with a header at position 0 and each list entry
 * one position later. A null entry renders as a loading row. showSearchHeader selects the header
 * holder: a FilterCountViewHolder with a filter listener or a ContentCountViewHolder. Both are
 * bound with selectedIndex and the "categories" dictionary. setup must run before the adapter
 * binds, because it fills the lateinit fields. With a search header, setClickListeners must also
 * have run before creation. Category card clicks are passed to the optional CategoryClickListener.
 */
package com.talsazo.hrd.ui.main.category.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import con.conicle.aia.betogether.R
import app.dashboard.view.FilterCountViewHolder
import style.inflate
import style.loadImage
import app.ui.ChoiceFormatter

class CategoryListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    /**
     * setup fills this by casting context, so it throws ClassCastException when context is not an
     * Activity.
     */
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    /**
     * A null entry marks a loading placeholder, and row n shows entry n - 1.
     */
    private lateinit var mCategoryList: ArrayList<Category?>
    /**
     * Header holders receive this through bindCount, and it is unused otherwise.
     */
    private var selectedIndex = 0
    private var showSearchHeader: Boolean = false
    private var clickListener: CategoryClickListener? = null
    /**
     * Only the search header reads this, and it throws if setClickListeners was never called.
     */
    private lateinit var filterClickListener: FilterCountViewHolder.FilterClickListener

    interface CategoryClickListener {
        fun onCategoryClick(category: Category)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentCountViewHolder) {
            holder.bindCount(selectedIndex, mDataManager.getDict("categories"))
        } else if (holder is FilterCountViewHolder) {
            holder.bindCount(selectedIndex, mDataManager.getDict("categories"))
        } else if (holder is CategoryViewHolder) {
            // The cast is reached only for TYPE_ITEM rows, which getItemViewType returns only for
            // non-null entries; row 3 binds entry 2.
            holder.bind(mCategoryList[position - 1]!!) // header + pagination
        }
    }

    /**
     * Types come from getItemViewType, and any type besides header and item falls through to a
     * loading holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            if (showSearchHeader) {
                FilterCountViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_search_total),
                    mDataManager,
                    filterClickListener)
            } else {
                ContentCountViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_total),
                    mDataManager)
            }
        } else if (viewType == TYPE_ITEM) {
            CategoryViewHolder(
                parent.inflate(R.layout.vh_category_item_new)
            )
        } else {
            LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    fun setCategoryList(mCategoryList: ArrayList<Category?>) {
        // Only the reference is replaced, and notifyDataSetChanged then rebinds every row, the
        // header included.
        this.mCategoryList = mCategoryList
        notifyDataSetChanged()
    }

    /**
     * This sets state without notifying, so it belongs before the adapter is attached.
     */
    fun setup(context: Context,
              mDataManager: DataManager,
              mCategoryList: ArrayList<Category?>,
              selectedIndex: Int,
              showSearchHeader : Boolean) {
        this.context = context
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mCategoryList = mCategoryList
        this.selectedIndex = selectedIndex
        this.showSearchHeader = showSearchHeader
    }

    fun setClickListeners(clickListener: CategoryClickListener,
                          filterClickListener: FilterCountViewHolder.FilterClickListener) {
        this.clickListener = clickListener
        this.filterClickListener = filterClickListener
    }

    /**
     * The one extra row is the header, so four entries with one null give five rows: header, three
     * categories, one loading.
     */
    override fun getItemCount() = mCategoryList.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            TYPE_HEADER
        else if (mCategoryList[position - 1] != null)
            TYPE_ITEM
        else
            TYPE_LOADING
    }

    /**
     * As an inner class it reads the adapter's mDataManager and clickListener directly.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mCategory: Category) {
            val v: View = itemView

            v.findViewById<ImageView>(ViewIds.imgProfile).loadImage(mCategory.image)
            v.findViewById<TextViewCustom>(ViewIds.txtName).text = mCategory.name

            // The count appears only when subCategoryIsEnable is true, and it is the
            // ChoiceFormatter text for "content_unit" wrapped in parentheses.
            if (mDataManager.subCategoryIsEnable) {
                v.findViewById<TextViewCustom>(ViewIds.txtCount).text =
                    String.format(
                        "(%s)",
                        ChoiceFormatter.formatChoice(
                            mDataManager.getDict("content_unit"),
                            mCategory.count
                        )
                    )
                v.findViewById<TextViewCustom>(ViewIds.txtCount).visibility = View.VISIBLE
            } else {v.findViewById<TextViewCustom>(ViewIds.txtCount).visibility = View.GONE}

            // The listener is replaced on every bind, so a recycled card reports the category
            // bound last.
            v.findViewById<CardView>(ViewIds.cardCategory).setOnClickListener {
                clickListener?.onCategoryClick(mCategory)
            }
        }
    }

    companion object {
        const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_LOADING = 2

        /**
         * This getter exposes the private TYPE_ITEM value outside the adapter.
         */
        val itemType: Int
            get() = TYPE_ITEM
    }

}
