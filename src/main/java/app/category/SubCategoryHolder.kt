/*
 * Shows a category's subcategories as tags that can be expanded and collapsed. bind takes the
 * child list and count of the first entry it is given, picks a character budget for one line, and
 * calls measureTags. measureTags decides how many tags to show and whether there is overflow, then
 * renderTags draws the title, count and tags, plus a see-more button on overflow. That button runs
 * onExpandClick, which switches between showing every tag and the measured limit, redraws the tags
 * and tells the SubCategoryListener. Tag clicks are relayed to the same listener.
 */
package app.category

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import con.conicle.aia.betogether.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout


import app.ui.ChoiceFormatter
import style.setImageDrawableRes
import style.setImageTintRes

class SubCategoryHolder(
        private val context: Context,
        itemView: View,
        private val dataManager: DataManager // DataManager
) : RecyclerView.ViewHolder(itemView), TagViewBuilder.SubCategoryClickListener {
    /**
     * Cap on shown tags when the combined name length fits within lineLimit or there are at most 2
     * subcategories.
     */
    private val defaultLimit = 5
    /**
     * Sum of all subcategory name lengths, compared with lineLimit to choose the collapsed limit.
     */
    private var totalNameLength: Int = 0
    /**
     * Character budget set in bind: 40 when subCategoryIsEnable, otherwise 80.
     */
    private var lineLimit: Int = 0

    private var totalCount: Int = 0
    /**
     * Count of leading names whose running length total stays under lineLimit.
     */
    private var visibleCount: Int = 0
    /**
     * Number of tags passed to the builder: the measured limit when collapsed, subCategoryCount
     * when expanded.
     */
    private var visibleLimit: Int = 0
    private var subCategoryCount: Int = 0
    /**
     * Decided in measureTags; when true, renderTags shows the see-more button and wires its click.
     */
    private var hasOverflow = false
    private var expanded = false

    private var expandedCount = 0

    private lateinit var mSubcategoryList: ArrayList<SubCategory>
    private var categories: ArrayList<Category>? = null
    private lateinit var clickListener: SubCategoryListener

    /**
     * Flips expanded and redraws the tags. Expanding shows every subcategory; collapsing restores
     * the limit that measureTags would pick.
     */
    private fun onExpandClick(itemView: View) {
        if (!expanded) {
            expanded = true
            expandedCount = 0
            visibleLimit = subCategoryCount

            // แจ้ง listener ให้ทราบสถานะการขยาย
            clickListener.onExpandToggled(expanded)

            // เปลี่ยนข้อความปุ่ม
            itemView.findViewById<TextView>(ViewIds.tv_see_more).text = dataManager.getDict("see_less")
            itemView.findViewById<ImageView>(ViewIds.ic_expand_tag).setImageDrawableRes(R.drawable.ic_arrow_up)
            itemView.findViewById<ImageView>(ViewIds.ic_expand_tag).setImageTintRes(R.color.gray)

            // ล้าง tags เดิม
            TagViewBuilder(itemView.context).removeAllTags(itemView.findViewById(ViewIds.layoutItemTag))

            // เพิ่ม tags ชุดใหม่
            val builder = TagViewBuilder(itemView.context)
            builder.addSubCategoryTags(
                    itemView.findViewById(ViewIds.layoutItemTag),
                    mSubcategoryList,
                    expandedCount,
                    visibleLimit,
                    totalCount,
                    dataManager, this
            )
        } else {
            expanded = false
            expandedCount = 0
            // Repeats the rules from measureTags, using the totalNameLength and visibleCount it
            // stored, so a collapse returns to the same number of tags as the first render; the
            // two places must be kept in step.
            visibleLimit = when {
                totalNameLength > lineLimit && subCategoryCount > 2 -> {
                    if (visibleCount < 2) {
                        if (dataManager.subCategoryIsEnable) 1
                        else 3
                    } else {
                        visibleCount
                    }
                }

                subCategoryCount > defaultLimit -> defaultLimit
                else -> subCategoryCount
            }
            // แจ้ง listener ให้ทราบสถานะการขยาย
            clickListener.onExpandToggled(expanded)

            // เปลี่ยนข้อความปุ่ม
            itemView.findViewById<TextView>(ViewIds.tv_see_more).text = dataManager.getDict("see_more")
            itemView.findViewById<ImageView>(ViewIds.ic_expand_tag).setImageDrawableRes(R.drawable.ic_arrow_down)
            itemView.findViewById<ImageView>(ViewIds.ic_expand_tag).setImageTintRes(R.color.gray)

            // ล้าง tags เดิม
            TagViewBuilder(itemView.context).removeAllTags(itemView.findViewById(ViewIds.layoutItemTag))

            // เพิ่ม tags ชุดใหม่
            val builder = TagViewBuilder(itemView.context)
            builder.addSubCategoryTags(
                    itemView.findViewById(ViewIds.layoutItemTag),
                    mSubcategoryList,
                    expandedCount,
                    visibleLimit,
                    totalCount,
                    dataManager, this
            )
        }
    }

    interface SubCategoryListener {
        fun onExpandToggled(isExpanded: Boolean)

        fun onCategoryClick(catName: String, isExpanded: Int)
    }

    fun bind(
            mMainSubcategoryList: ArrayList<SubCategory>,
            catList: ArrayList<Category>,
            showCount: Boolean, clickListener: SubCategoryListener
    ) {
        // Only the first entry is used: its child_list becomes the tags and its count the total.
        // An empty list gives no tags and a total of 0, which measureTags treats as an empty row.
        val firstCat = mMainSubcategoryList.firstOrNull()
        mSubcategoryList = firstCat?.child_list ?: ArrayList<SubCategory>()
        totalCount = mMainSubcategoryList.firstOrNull()?.count ?: 0
        subCategoryCount = mSubcategoryList.size
        lineLimit = if (dataManager.subCategoryIsEnable) 40 else 80

        this.clickListener = clickListener
        categories = catList

        // measureTags resets totalNameLength and visibleCount before counting, so binding
        // this holder again counts names once.
        measureTags()
    }

    // Measure tag type
    fun measureTags() {
        // With no subcategories the row is hidden by zeroing its margins and the root view's
        // height, and nothing is rendered.
        if (mSubcategoryList.isEmpty()) {
            val itemParams = itemView.layoutParams as RecyclerView.LayoutParams // ดึง LayoutParams ของมุมมอง
            LayoutUtils.setMargins2(context, itemParams, 0, 0, 0, 0, itemView)
            val heightParams =
                    itemView.rootView.layoutParams
            heightParams.height = 0
            return
        }
        totalNameLength = 0
        visibleCount = 0
        // Example with lineLimit 40 and names of lengths 15, 15, 15, 10: the running totals are
        // 15, 30, 45, 55, so visibleCount is 2 and totalNameLength is 55.
        for (sub_cat in mSubcategoryList) {
            totalNameLength += sub_cat.name.length
            if (totalNameLength < lineLimit) {
                visibleCount++
            }
        }

        // Continuing the example, 55 > 40 with 4 subcategories gives visibleLimit 2 and overflow.
        // If the first name alone reached the limit, visibleCount would be 0 and the limit would
        // fall back to 1 or 3.
        if (totalNameLength > lineLimit && subCategoryCount > 2) {
            // เลือก visibleLimit
            visibleLimit = if (visibleCount < 2) {
                if (dataManager.subCategoryIsEnable) 1
                else 3
            } else {
                visibleCount
            }
            hasOverflow = true
        } else {
            // Example: 7 short names give visibleLimit 5 with overflow, and 3 short names give
            // visibleLimit 3 with no button.
            hasOverflow = subCategoryCount > defaultLimit
            visibleLimit = if (subCategoryCount > defaultLimit) defaultLimit else subCategoryCount
        }
        renderTags()
    }

    fun bindExpandButton() {
        // setOnClickListener replaces any earlier handler, so calling this on every render leaves
        // a single one.
        itemView.findViewById<LinearLayout>(ViewIds.see_more).setOnClickListener(View.OnClickListener { v: View? ->
            onExpandClick(
                    itemView
            )
        })
    }

    // Showing tag type
    fun renderTags() {
        val tags = itemView.findViewById<LinearLayout>(ViewIds.tags_container)

        // Title
        val title = itemView.findViewById<TextViewCustom>(ViewIds.title)
        if (dataManager.subCategoryIsEnable) {
            // The title names the category returned by lastOrNull on the list, and is blank when
            // categories is null.
            title.text =
                    String.format(dataManager.getDict("subcategory_in_xx"), categories?.lastOrNull()?.name)
        } else {
            title.text = dataManager.getDict("subcategory")
        }

        // Total subcategories
        val count = itemView.findViewById<TextViewCustom>(ViewIds.subCategories_totalCount)
        // Shows the size followed by the unit word that ChoiceFormatter picks from the dictionary
        // entry for that number.
        count.text =
                (mSubcategoryList.size.toString() + " " + ChoiceFormatter.pickChoice(
                        dataManager.getDict("subcategory_unit"), mSubcategoryList.size
                ))

        tags.visibility = View.VISIBLE

        // Create flex box
        val builder = TagViewBuilder(itemView.context)
        val layout = itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
        // The first draw uses the visibleLimit that measureTags just chose.
        builder.addSubCategoryTags(
                layout,
                mSubcategoryList,
                expandedCount,
                visibleLimit,
                totalCount,
                dataManager, this
        )

        if (hasOverflow) {
            itemView.findViewById<LinearLayout>(ViewIds.see_more).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tv_see_more).text =
                    dataManager.getDict("see_more")
            bindExpandButton()
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.see_more).visibility = View.GONE
        }
    }

    // SubCategoryClickListener
    override fun onSubCategoryClick(catName: String, pos: Int) {
        // Forwards the tag's name and position to the listener. The position goes into the
        // parameter that the interface names isExpanded.
        clickListener.onCategoryClick(catName, pos)
    }
}
