/*
 * Drives a fixed five-row explore screen in which each position is one section: calendar, content,
 * classification, category and custom menu. getItemViewType maps the position to a section type,
 * and onCreateViewHolder builds the matching holder with the data manager and that section's click
 * listener. onBindViewHolder then finds the section's data by filtering the Explore list on its
 * app string and uses only the first match. initialize and all five listener setters must run
 * before the RecyclerView creates holders, because the lateinit fields are read there and would
 * throw UninitializedPropertyAccessException.
 */
package explore

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore
import com.talsazo.hrd.ui.main.menu.explore.viewholder.category.CategoryAdapter as CategoryItemAdapter
import com.talsazo.hrd.ui.main.menu.explore.viewholder.category.CategorySectionViewHolder
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.ExploreAdapter as ExploreItemAdapter
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.ExploreMenuViewHolder
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.ExploreSectionViewHolder
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import explore2.ExploreViewHolder
import explore3.ExploreContentAdapter
import explore3.ExploreSectionViewHolder as ExploreContentSectionViewHolder
import style.inflate

/**
 * Holders are typed as the base RecyclerView.ViewHolder, so bind dispatches on the holder's class
 * rather than on the view type.
 */
class ExploreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // ===================================================================================
    // Member Variables
    // ===================================================================================

    // external data
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    /**
     * Stored as the same list object passed to initialize, so later changes to that list reach the
     * next bind, but nothing here calls notify to trigger a rebind.
     */
    private lateinit var mExploreList: ArrayList<Explore>
    /**
     * Read only when the calendar holder is created, so changing it afterwards does not affect a
     * holder that already exists.
     */
    private var displayMode: Int = 0

    // ui variables
    private var itemCount = 5

    /**
     * Each listener is read only when a holder of its section is created, but every section
     * appears once, so all five must be set.
     */
    private lateinit var clickListenerContentItem: ExploreContentAdapter.OnContentClickListener
    private lateinit var clickListenerExploreItem: ExploreItemAdapter.OnExploreClickListener
    private lateinit var clickListenerCategoryItem: CategoryItemAdapter.OnCategoryClickListener
    private lateinit var clickListenerCalendarViewHolder: ExploreViewHolder.ExploreClickListener
    private lateinit var clickListenerCustomMenuViewHolder: ExploreMenuViewHolder.OnMenuItemClickListener


    // ===================================================================================
    // Constants
    // ===================================================================================
    companion object {
        // 探索頁分頁種類
        private const val TYPE_CALENDAR = 0
        private const val TYPE_CONTENT = 1
        private const val TYPE_CLASSIFICATION = 2
        /**
         * No branch in onCreateViewHolder names this type; position 3 reaches
         * CategorySectionViewHolder through the else branch.
         */
        private const val TYPE_CATEGORY = 3
        private const val TYPE_CUSTOM_MENU = 4
    }


    // ===================================================================================
    // RecyclerView Implemented Functions
    // ===================================================================================
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Sections are matched by app string, not position, so the order of entries in
        // mExploreList does not matter; a missing section binds an empty list or null instead of
        // failing.
        when (holder) {
            is ExploreSectionViewHolder -> {
                val clsList = mExploreList.filter { cEx -> cEx.app == "classification" }
                if (clsList.isEmpty()) {
                    holder.bind(ArrayList())
                } else {
                    // toMutableList hands the holder a new list, so changes made by the holder do
                    // not alter the Explore entry; the elvis turns a null result into an empty
                    // list.
                    holder.bind((clsList.firstOrNull()?.result ?: ArrayList()).toMutableList())
                }
            }
            is CategorySectionViewHolder -> {
                val catList = mExploreList.filter { cEx -> cEx.app == "category" }
                if (catList.isEmpty()) {
                    holder.bind(ArrayList())
                } else {
                    // Unlike the classification branch, result is used with no null fallback
                    // before being copied with toMutableList.
                    holder.bind(catList.first().result.toMutableList())
                }
            }
            is ExploreViewHolder -> {
                val calList = mExploreList.filter { cEx -> cEx.app == "calendar" }
                if (calList.isEmpty()) {
                    holder.bind(null)
                } else {
                    // The calendar holder receives the whole Explore entry, not just its result,
                    // and null when no "calendar" entry exists.
                    holder.bind(calList.first())
                }
            }
            is ExploreContentSectionViewHolder -> {
                val conList = mExploreList.filter { cEx -> cEx.app == "content" }
                if (conList.isEmpty()) {
                    holder.setContents(ArrayList())
                } else {
                    // The content result is passed as is, without the toMutableList copy used by
                    // the classification and category branches.
                    holder.setContents(conList.first().result)
                }
            }
            is ExploreMenuViewHolder -> {
                val cMenuList = mExploreList.filter { cEx -> cEx.app == "custom_menu" }
                // firstOrNull covers the empty case directly, so the holder gets null when no
                // "custom_menu" entry exists.
                holder.bind(cMenuList.firstOrNull())

                // layout margin params setting
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // Runs on every bind, so the margins are applied again each time the menu row is
                // rebound; the stored adapter context is used here rather than the holder's.
                LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 16, holder.itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The content, classification and category sections all inflate the shared
        // view_recyclerview layout, while the calendar and menu sections have their own layouts;
        // each holder gets parent.context rather than the stored context.
        return when (viewType) {
            TYPE_CALENDAR -> {
                ExploreViewHolder(
                    parent.context,
                    parent.inflate(R.layout.vh_explore_calendar),
                    mDataManager,
                    displayMode,
                    clickListenerCalendarViewHolder
                )
            }

            TYPE_CONTENT -> {
                ExploreContentSectionViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_recyclerview),
                    mDataManager,
                    clickListenerContentItem
                )
            }

            TYPE_CLASSIFICATION -> {
                ExploreSectionViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_recyclerview),
                    mDataManager,
                    clickListenerExploreItem
                )
            }

            TYPE_CUSTOM_MENU -> {
                ExploreMenuViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_linearlayout),
                    mDataManager,
                    clickListenerCustomMenuViewHolder
                )
            }

            else -> {
                CategorySectionViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_recyclerview),
                    mDataManager,
                    clickListenerCategoryItem
                )
            }
        }
    }

    /**
     * The row count does not depend on mExploreList; with an empty list there are still five rows,
     * each bound with empty or null data.
     */
    override fun getItemCount(): Int = itemCount

    /**
     * Position 3 yields TYPE_CATEGORY, which onCreateViewHolder handles in its else branch; the
     * else here is never reached while itemCount stays 5.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_CALENDAR
            1 -> TYPE_CONTENT
            2 -> TYPE_CLASSIFICATION
            3 -> TYPE_CATEGORY
            4 -> TYPE_CUSTOM_MENU
            else -> TYPE_CALENDAR
        }
    }

    // ===================================================================================
    // Adapter Lifecycle Functions
    // ===================================================================================
    fun setActivity(activity: Activity) {
    }

    // ===================================================================================
    // UI Update Functions
    // ===================================================================================

    /**
     * This function is used for initialize data
     * @param context: current adapter's context
     * @param mDataManager: data manager passed on to the view holders
     * @param mExploreList: the set of explore block properties
     * @param displayMode: passed on to the calendar view holder
     */
    fun initialize(
        context: Context,
        mDataManager: DataManager,
        mExploreList: ArrayList<Explore>,
        displayMode: Int
    ) {
        this.context = context
        // The context must be an Activity, otherwise this cast throws ClassCastException before
        // the remaining fields are set.
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        // Kept as a reference and never copied, so every bind filters the caller's current
        // contents.
        this.mExploreList = mExploreList
        // Must be set before the calendar row is created, since its holder receives the value only
        // once, in its constructor.
        this.displayMode = displayMode
    }

    /**
     * This function is used for setting clickListenerCalendarViewHolder
     */
    fun setClickListenerCalendarViewHolder(clickListenerCalendarViewHolder: ExploreViewHolder.ExploreClickListener) {
        // As with the other setters, this must be called before the first layout pass, because
        // onCreateViewHolder reads the lateinit field directly.
        this.clickListenerCalendarViewHolder = clickListenerCalendarViewHolder
    }

    /**
     * This function is used for setting clickListenerCategoryItem
     */
    fun setClickListenerCategoryItem(clickListenerCategoryItem: CategoryItemAdapter.OnCategoryClickListener) {
        this.clickListenerCategoryItem = clickListenerCategoryItem
    }

    /**
     * This function is used for setting clickListenerContentItem
     */
    fun setClickListenerContentItem(clickListenerContentItem: ExploreContentAdapter.OnContentClickListener) {
        this.clickListenerContentItem = clickListenerContentItem
    }

    /**
     * This function is used for setting clickListenerCustomMenuViewHolder
     */
    fun setClickListenerCustomMenuViewHolder(clickListenerCustomMenuViewHolder: ExploreMenuViewHolder.OnMenuItemClickListener) {
        this.clickListenerCustomMenuViewHolder = clickListenerCustomMenuViewHolder
    }

    /**
     * This function is used for setting clickListenerExploreItem
     */
    fun setClickListenerExploreItem(clickListenerExploreItem: ExploreItemAdapter.OnExploreClickListener) {
        this.clickListenerExploreItem = clickListenerExploreItem
    }
}
