/*
 * Builds a live-session detail screen as a fixed-length RecyclerView list whose rows depend on the
 * enrollment type. configure stores the session, data source and flags and sets the row count: 6
 * for ENROLL and 5 otherwise. setListeners stores the callbacks, and both must run before any rows
 * are created because the properties are lateinit. getItemViewType maps each position to a view
 * type, onCreateViewHolder inflates a layout and passes the session and flags to the holder's
 * constructor, and onBindViewHolder only adjusts the margins of the last row.
 */
package app.live.presenter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live.holder.LiveCardHolder
import app.live.holder.LiveContentViewHolder
import app.live.holder.LiveDetailHolder
import app.live.holder.LiveDetailViewHolder
import app.live.holder.LiveScheduleHolder
import app.live.holder.LiveTabsViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollType
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.Loadable
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import progress.ui.ProgressViewHolder
import style.inflate

class DetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    private lateinit var headerClickListener: LiveCardHolder.ActionListener
    private lateinit var tagContentClickListener: TagViewBuilder.TagClickListener
    private lateinit var dataManager: DataManager
    private lateinit var live: Live
    private lateinit var enrollType: EnrollType
    private var itemCount: Int = 0
    private var enrolled: Boolean = false
    private var expanded: Boolean = false
    private lateinit var startLearningListener: Loadable
    private lateinit var enrollClickedListener: Dismissible
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener


    /**
     * Positions up to 4 (ENROLL) or up to 3 (any other type) map one-to-one to view types, and any
     * later position gets 5 for ENROLL and 6 otherwise. With the counts set in configure, ENROLL
     * yields types 0 to 5 across six rows and other types yield 0, 1, 2, 3 and 6 across five rows,
     * so each fallback return is reached only by the last row.
     */
    override fun getItemViewType(position: Int): Int {
        when (enrollType) {
            EnrollType.ENROLL -> {
                when (position) {
                    0 -> return VIEW_TYPE_0
                    1 -> return VIEW_TYPE_1
                    2 -> return VIEW_TYPE_2
                    3 -> return VIEW_TYPE_3
                    4 -> return VIEW_TYPE_4
                }
                return VIEW_TYPE_5
            }
            else -> {
                when (position) {
                    0 -> return VIEW_TYPE_0
                    1 -> return VIEW_TYPE_1
                    2 -> return VIEW_TYPE_2
                    3 -> return VIEW_TYPE_3
                }
                return VIEW_TYPE_6
            }
        }
    }


    /**
     * Does no data binding, because every holder receives its data when onCreateViewHolder builds
     * it; only the row at itemCount - 1 gets margins through LayoutUtils.setMargins2. The when on
     * enroll_condition has only an else branch, so this runs for every condition value.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (live.enroll_condition) {
            else -> {
                if (position == itemCount - 1) {
                    when (enrollType) {
                        EnrollType.ENROLL -> {
                            // The cast throws if the item view's layout params are null or of
                            // another type.
                            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                            LayoutUtils.setMargins2(context, params, 0, 16, 0, 80, holder.itemView)
                        }
                        // For UN_ENROLL the last argument is 120 when the session has a schedule
                        // and 98 when it has none. Enrollment types other than ENROLL and
                        // UN_ENROLL leave the last row's margins unchanged.
                        EnrollType.UN_ENROLL -> {
                            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                            val hasSchedule = live.enroll_condition.is_schedule
                            if (hasSchedule) {
                                LayoutUtils.setMargins2(
                                        context,
                                        params,
                                        16,
                                        16,
                                        16,
                                        120,
                                        holder.itemView
                                )
                            } else {
                                LayoutUtils.setMargins2(
                                        context,
                                        params,
                                        16,
                                        16,
                                        16,
                                        98,
                                        holder.itemView
                                )
                            }

                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * View types 0, 1, 2, 3, 5 and 6 each get their own layout and holder. Type 4, which only
     * ENROLL produces (at position 4), has no case and falls to the else branch, so it becomes a
     * progress row built from live.transaction. enrolled, expanded and enrollType are passed in
     * here, so a holder created earlier keeps the values from the configure call that was in
     * effect when it was built.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // This header row reads headerClickListener, so setListeners must have run first or
            // the lateinit access throws.
            VIEW_TYPE_0 -> {
                val view = parent.inflate(R.layout.vh_detail_header_picture)
                LiveCardHolder(
                        parent.context,
                        view,
                        headerClickListener,
                        dataManager,
                        live,
                        enrolled,
                        enrollType
                )

            }
            // Receives expanded and enrolled together with the three action listeners stored by
            // setListeners.
            VIEW_TYPE_1 -> {
                val view = parent.inflate(R.layout.vh_detail_header_info)
                LiveContentViewHolder(
                        parent.context,
                        view,
                        dataManager,
                        live,
                        expanded,
                        enrolled,
                        startLearningListener,
                        enrollClickedListener,
                        addToPlaylistListener
                )
            }

            VIEW_TYPE_2 -> {
                val view = parent.inflate(R.layout.vh_detail_infomation_1)
                LiveScheduleHolder(
                        parent.context,
                        view,
                        dataManager,
                        live
                )
            }

            VIEW_TYPE_3 -> {
                val layout = R.layout.vh_detail_infomation_2
                val view = parent.inflate(layout)
                LiveDetailHolder(parent.context, view, dataManager, live)
            }

            // Types 6 and 5 both take tagContentClickListener: 6 is the last row of non-ENROLL
            // lists and 5 is the last row of ENROLL lists.
            VIEW_TYPE_6 -> {
                val layout = R.layout.vh_detail_content_provider
                val view = parent.inflate(layout)
                LiveDetailViewHolder(parent.context, view, dataManager, live, tagContentClickListener)
            }

            VIEW_TYPE_5 -> {
                val layout = R.layout.view_viewpager_scrollview
                val view = parent.inflate(layout)
                LiveTabsViewHolder(parent.context, view, dataManager, live, tagContentClickListener)
            }

            else -> {
                val layout = R.layout.vh_new_progress
                val view = parent.inflate(layout)
                ProgressViewHolder(
                        parent.context,
                        view, dataManager,
                        live.transaction, "live.live"
                )

            }
        }
    }

    /**
     * Must be called before the adapter is used. getItemCount stays 0 until this runs, and
     * getItemViewType and onCreateViewHolder read the lateinit fields set here. The context must
     * be an Activity, or the cast below throws ClassCastException.
     */
    fun configure(
            context: android.content.Context,
            dataManager: DataManager,
            live: Live,
            enrolled: Boolean,
            enrollType: EnrollType,
            expanded: Boolean
    ) {
        this.context = context
        this.activity = context as Activity
        this.dataManager = dataManager
        this.live = live
        this.enrolled = enrolled
        this.enrollType = enrollType
        this.expanded = expanded
        // ENROLL gets one more row than other types, the progress row at position 4. For example,
        // ENROLL covers positions 0 to 5 and UN_ENROLL covers positions 0 to 4.
        itemCount = when (enrollType) {
            EnrollType.ENROLL -> {
                HEATER_ITEM_COUNT
            }
            else -> {
                HEATER_ITEM_COUNT2
            }
        }

    }

    /**
     * Stores the callbacks that onCreateViewHolder hands to holders. Row types 0, 1, 5 and 6 read
     * them, so this has to run before the first rows are created.
     */
    fun setListeners(
            headerClickListener: LiveCardHolder.ActionListener,
            tagContentClickListener: TagViewBuilder.TagClickListener,
            startLearningListener: Loadable,
            enrollClickedListener: Dismissible,
            addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    ) {
        this.headerClickListener = headerClickListener
        this.tagContentClickListener = tagContentClickListener
        this.startLearningListener = startLearningListener
        this.enrollClickedListener = enrollClickedListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    override fun getItemCount(): Int = itemCount

    /**
     * Set only in configure, from the same context cast to Activity.
     */
    lateinit var activity: Activity

    companion object {
        /**
         * Row counts for ENROLL and for every other enrollment type; they must match the positions
         * that getItemViewType handles.
         */
        private const val HEATER_ITEM_COUNT = 6
        private const val HEATER_ITEM_COUNT2 = 5
        private const val VIEW_TYPE_0 = 0
        private const val VIEW_TYPE_1 = 1
        private const val VIEW_TYPE_2 = 2
        private const val VIEW_TYPE_3 = 3
        private const val VIEW_TYPE_4 = 4
        private const val VIEW_TYPE_5 = 5
        private const val VIEW_TYPE_6 = 6
    }
}
