/*
 * Shows one learning path as a fixed list of seven rows: header, overview, description, condition,
 * material, content provider and contact. Each adapter position maps to its own view type, and
 * onCreateViewHolder builds the matching holder from data and listeners stored earlier. Both setup
 * and setListeners must run before the list first lays out, because holder creation reads their
 * lateinit fields and Kotlin throws UninitializedPropertyAccessException otherwise. Binding only
 * fills the three text rows and the provider row; the other holders get everything through their
 * constructors.
 */
package app.learningpath4

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import learningpath.ui.LearningPathDetailViewHolder
import adapter.info.InfoViewHolder
import section.MaterialViewHolder
import app.learningpath.ui2.LearningPathViewHolder
import app.ui.provider.ContentProviderViewHolder
import app.learningpath.ui.ScheduleOverviewAdapter
import style.ViewInflater

class LearningPathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    private lateinit var mDataManager : DataManager

    private lateinit var mLearningPath: LearningPath
    private lateinit var sectionTabClickListener : ScheduleOverviewAdapter.ClickListener
    private lateinit var enrollClickListener: Dismissible

    private lateinit var mSection : ArrayList<Material>
    private var slotList = ArrayList<SchedulePath>()
    private lateinit var mSchedulePathList : ArrayList<SchedulePath>
    private var sectionIndex = 0
    private lateinit var tagContentClick : TagViewBuilder.TagClickListener
    private var unitIndex = 0
    private var criteria: Criteria? = null
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    /**
     * This is not an adapter position. It is the value given to setup and is only passed on to the
     * material holder.
     */
    private var position = 0

    /**
     * Fixed at 7 to match the seven view types; onBindViewHolder also uses it to find the last
     * row.
     */
    private var itemCount = 7

    /**
     * Positions 0 to 6 map one to one onto the constants 0 to 6, so the view type equals the
     * position. Any other position falls back to the header type, which cannot occur while
     * itemCount is 7.
     */
    override fun getItemViewType(position: Int): Int {

        return when (position) {

                0 -> LEARNING_PATH_HEADER
                1 -> LEARNING_PATH_OVERVIEW
                2 -> LEARNING_PATH_DESCRIPTION
                3 -> LEARNING_PATH_CONDITION
                4 -> LEARNING_PATH_MATERIAL
                5 -> LEARNING_PATH_CONTENT_PROVIDER
                6 -> LEARNING_PATH_CONTACT
                else -> LEARNING_PATH_HEADER
            }

    }
    /**
     * Every branch assigns viewHolder, so the !! on the return cannot throw. Any view type not
     * listed ends up as a contact text row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        var view: View

        when (viewType) {

            LEARNING_PATH_HEADER -> {
                view = ViewInflater.inflate(parent, R.layout.vh_course_un_enroll_header)
                // The header holder gets the section index, unit index and criteria from setup,
                // plus the enroll, tag and playlist listeners from setListeners.
                viewHolder = LearningPathDetailViewHolder(parent.context, view, mDataManager, mLearningPath, enrollClickListener,sectionIndex,unitIndex,criteria,tagContentClick, addToPlaylistListener)
            }

            LEARNING_PATH_OVERVIEW -> {
                view = ViewInflater.inflate(parent, R.layout.vh_information_overview)
                viewHolder = LearningPathViewHolder(parent.context, view, mDataManager, mLearningPath)
            }

            LEARNING_PATH_DESCRIPTION -> {
                view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                // Description, condition and contact rows share one layout and differ only by the
                // key string given to InfoViewHolder.
                viewHolder = InfoViewHolder(parent.context, view, mDataManager, DESCRIPTION)
            }

            LEARNING_PATH_CONDITION -> {
                view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                viewHolder = InfoViewHolder(parent.context, view, mDataManager, CONDITION)
            }

            LEARNING_PATH_MATERIAL -> {
                view = ViewInflater.inflate(parent, R.layout.vh_material_overview_slp)
                // the holder's own default is used for the parameter after the section index
                viewHolder = MaterialViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mLearningPath,
                    mSection,
                    slotList,
                    mSchedulePathList,
                    position,
                    sectionIndex,
                    sectionTabClickListener = sectionTabClickListener
                )
            }

            LEARNING_PATH_CONTENT_PROVIDER -> {
                view = ViewInflater.inflate(parent, R.layout.vh_content_provider)
                viewHolder = ContentProviderViewHolder(parent.context,view,mDataManager)
            }
            else -> {
                view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                viewHolder = InfoViewHolder(parent.context, view, mDataManager, CONTACT)
            }

        }
        return viewHolder!!
    }

    /**
     * The position is compared against view-type constants, which works only because
     * getItemViewType returns the position itself. For example, position 3 binds condition text,
     * and position 6 falls to the else branch and binds contact.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InfoViewHolder) {
            when (position) {
                LEARNING_PATH_DESCRIPTION -> holder.bindInfo(mLearningPath.desc)
                LEARNING_PATH_CONDITION -> holder.bindInfo(mLearningPath.condition)
                else -> holder.bindInfo(mLearningPath.contact)
            }
        }
        else if(holder is ContentProviderViewHolder) {
            // The provider row gets both the whole learning path and its provider object.
            holder.bindLearningPath(mLearningPath)
            holder.bindProvider(mLearningPath.provider)
        }

        // the last item gets a bottom margin as high as the action bar
        if (position == itemCount - 1) {
            // With itemCount 7, only position 6, the contact row, gets this margin. The cast
            // relies on RecyclerView giving its children RecyclerView.LayoutParams.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(
                    context,
                    layoutParams,
                    0,
                    0,
                    0,
                    LayoutUtils.getActionBarHeight(context),
                    holder.itemView
            )
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setActivity(activity: Activity) {

    }

    /**
     * Only stores the values; nothing is redrawn here, so call it before the adapter is attached
     * or notify the adapter afterwards.
     */
    fun setup(context: Context, mDataManager: DataManager, mLearningPath: LearningPath, mSection: ArrayList<Material>, mSlotList: ArrayList<SchedulePath>, mSchedulePathList: ArrayList<SchedulePath>, position: Int, section: Int, unit: Int, criteria: Criteria?) {
        this.context = context
        // The context must be an Activity; the cast throws ClassCastException for any other
        // Context.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLearningPath = mLearningPath
        this.mSection = mSection
        this.slotList = mSlotList
        this.mSchedulePathList = mSchedulePathList
        this.position = position
        this.sectionIndex = section
        this.unitIndex = unit
        this.criteria = criteria
    }

    /**
     * All four listeners are lateinit. The header holder reads the enroll, tag and playlist
     * listeners, and the material holder reads the section tab listener, when each holder is
     * created.
     */
    fun setListeners(sectionTabClickListener: ScheduleOverviewAdapter.ClickListener, enrollClickListener: Dismissible, tagContentClick: TagViewBuilder.TagClickListener, addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener) {
        this.sectionTabClickListener = sectionTabClickListener
        this.enrollClickListener = enrollClickListener
        this.tagContentClick = tagContentClick
        this.addToPlaylistListener = addToPlaylistListener
    }

    companion object {
        /**
         * These values double as positions, both in getItemViewType and in the position checks in
         * onBindViewHolder, so reordering them changes which row appears where.
         */
        private const val LEARNING_PATH_HEADER = 0
        private const val LEARNING_PATH_OVERVIEW = 1
        private const val LEARNING_PATH_DESCRIPTION = 2
        private const val LEARNING_PATH_CONDITION = 3
        private const val LEARNING_PATH_MATERIAL = 4
        private const val LEARNING_PATH_CONTENT_PROVIDER = 5
        private const val LEARNING_PATH_CONTACT = 6

        /**
         * Keys passed to InfoViewHolder to say which kind of text row it shows.
         */
        private const val DESCRIPTION = "DESCRIPTION"
        private const val CONDITION = "CONDITION"
        private const val CONTACT = "CONTACT"
    }

}
