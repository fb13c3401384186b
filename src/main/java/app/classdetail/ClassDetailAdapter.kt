/*
 * Shows a class detail screen as a fixed list of ten rows, each position with its own view type:
 * enrollment header, overview, description, condition, curriculum sessions, classroom,
 * instructors, provider, contact and related content. setData and setClickListeners have to run
 * before the RecyclerView first creates holders, since onCreateViewHolder reads their
 * late-initialized fields. Section data is passed to holders when they are built. onBindViewHolder
 * refreshes only the overview, text, instructor and provider rows from mClasses, and sets the
 * bottom margin of the last row.
 */
package app.classdetail

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classroom.ClassRoomViewHolder
import app.instructor.InstructorSectionViewHolder
import app.related.RelatedSectionViewHolder
import app.ui.classes2.ClassItemViewHolder
import app.ui.detail.ItemDetailHolder
import app.ui.provider.ContentProviderViewHolder
import adapter.info.InfoViewHolder
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum.DateList
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.viewholder.CurriculumSessionViewHolder
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions.OnAddToPlaylistListener
import com.talsazo.hrd.util.Refreshable
import com.talsazo.hrd.util.TagViewBuilder.TagClickListener
import con.conicle.aia.betogether.R
import style.inflate2

class ClassDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mClasses: Classes
    private lateinit var mSessionList: List<DateList>
    private var criteria: Criteria? = null
    /**
     * Related items for the last row. The list may be null and is passed to
     * RelatedSectionViewHolder untouched.
     */
    private var contentList: ArrayList<Any>? = null
    private lateinit var enrollClickListener: Dismissible
    private lateinit var classCancelClickListener: Refreshable
    private lateinit var qrCodeClickListener: ClassSessionListener
    private lateinit var tagClickListener: TagClickListener
    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var addToPlaylistListener: OnAddToPlaylistListener

    /**
     * These flags and sizes are copied in setData and consumed only as constructor arguments in
     * onCreateViewHolder. The exception is enrolled, which also decides the last row's margin.
     */
    private var expanded: Boolean = false
    private var enrolled: Boolean = false
    private var canCancel: Boolean = false
    private var sessionCount: Int = 0
    private var sectionCount: Int = 0
    private var padding: Int = 0
    private var showPlaylist: Boolean = false

    /**
     * Fixed at ten, matching positions 0 to 9 in getItemViewType; position 9 is the
     * related-content section.
     */
    private var itemCount: Int = 10

    companion object {
        private const val STYLE_0 = 0
        private const val STYLE_1 = 1
        private const val STYLE_2 = 2
        private const val STYLE_3 = 3
        private const val STYLE_4 = 4
        private const val STYLE_5 = 5
        private const val STYLE_6 = 6
        private const val STYLE_7 = 7
        private const val STYLE_8 = 8
        private const val STYLE_9 = 9
    }

    /**
     * Only four holder kinds are rebound. The header, curriculum, classroom and related holders
     * rely on what they were given at creation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemDetailHolder) {
            holder.bindClasses(mClasses)
        } else if (holder is InfoViewHolder) {
            // Three rows share InfoViewHolder, so the text is chosen by position: 2 gives desc and
            // 3 gives condition. The else branch covers position 8, the contact row, because no
            // other position creates an InfoViewHolder.
            val infoText = when(position) {
                2 -> mClasses.desc
                3 -> mClasses.condition
                else -> mClasses.contact
            }
            holder.bindInfo(infoText)
        } else if (holder is InstructorSectionViewHolder) {
            holder.setInstructors(mClasses.instructor_list)
        } else if (holder is ContentProviderViewHolder) {
            holder.bindProvider(mClasses.provider)
        }

        // With itemCount 10 the last position is 9, the related-content row.
        val lastPosition = (itemCount) - 1
        if (position == lastPosition) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val enrollCondition = mClasses.enroll_condition

            // Here the enrolled flag decides the margin. No enroll condition, or one that
            // canEnroll rejects, while not enrolled gives a bottom margin of 16; any other case
            // gives 73.
            if ((enrollCondition == null || !EnrollmentHelper.canEnroll(enrollCondition)) && !enrolled) {
                LayoutUtils.setMargins2(context, params, 0, 0, 0, 16, holder.itemView)
            } else {
                LayoutUtils.setMargins2(context, params, 0, 0, 0, 73, holder.itemView)
            }
        }
    }

    /**
     * Every branch reads lateinit fields such as mDataManager, so creating holders before setData
     * and setClickListeners throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            STYLE_0 -> {
                val headerView: View = parent.inflate2(R.layout.vh_classes_un_enroll_header)

                ClassItemViewHolder(
                    parent.context,
                    headerView,
                    mDataManager,
                    mClasses,
                    classCancelClickListener,
                    enrollClickListener,
                    criteria,
                    canCancel,
                    tagClickListener,
                    addToPlaylistListener,
                    showPlaylist)
            }

            STYLE_1 -> {
                val headerView: View = parent.inflate2(R.layout.vh_information_overview)

                ItemDetailHolder(
                    parent.context,
                    headerView,
                    mDataManager)
            }

            // Positions 2, 3 and 8 share the same text layout but get distinct view types.
            // RecyclerView therefore never reuses a description holder for the condition or
            // contact row, and each holder keeps the label it was built with.
            STYLE_2 -> {
                val descView = parent.inflate2(R.layout.vh_information_textview)
                InfoViewHolder(parent.context, descView, mDataManager, "DESCRIPTION")
            }

            STYLE_3 -> {
                val conView = parent.inflate2(R.layout.vh_information_textview)
                InfoViewHolder(parent.context, conView, mDataManager, "CONDITION")
            }

            STYLE_4 -> {
                val recyclerView = parent.inflate2(R.layout.vh_information_recyclerview)
                // Receives the session list, expansion and enrollment state, counts and padding
                // from setData. The curriculum row is not rebound in onBindViewHolder.
                CurriculumSessionViewHolder(
                    parent.context,
                    recyclerView,
                    mDataManager,
                    mClasses,
                    mSessionList,
                    expanded,
                    qrCodeClickListener,
                    1,
                    enrolled,
                    sessionCount,
                    sectionCount,
                    padding)
            }

            STYLE_5 -> {
                val view = parent.inflate2(R.layout.vh_information_recyclerview)
                ClassRoomViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mClasses,
                    enrolled,
                    sectionCount,
                    padding)
            }

            STYLE_6 -> {
                val contentView = parent.inflate2(R.layout.vh_information_textview)
                InfoViewHolder(parent.context, contentView, mDataManager, "CONTACT")
            }

            STYLE_7 -> {
                val contentView = parent.inflate2(R.layout.vh_information_recyclerview)
                InstructorSectionViewHolder(parent.context, contentView, mDataManager)
            }

            STYLE_8 -> {
                val providerView = parent.inflate2(R.layout.vh_content_provider)
                ContentProviderViewHolder(parent.context, providerView, mDataManager)
            }

            else -> {
                val feellikeView = parent.inflate2(R.layout.vh_detail_related_item)
                // The section title is looked up from the data manager each time this holder is
                // created, not on bind.
                val relatedTitle = mDataManager.getDict("related_content")
                RelatedSectionViewHolder(
                    parent.context,
                    feellikeView,
                    mDataManager,
                    relatedTitle,
                    contentList,
                    multiContentListener)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setActivity(activity: Activity) {
        // The host activity is not stored.
    }

    /**
     * Positions 6, 7 and 8 map to STYLE_7, STYLE_8 and STYLE_6. The screen therefore shows
     * instructors and provider before contact, even though the constants number contact first.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> STYLE_0
            1 -> STYLE_1
            2 -> STYLE_2
            3 -> STYLE_3
            4 -> STYLE_4
            5 -> STYLE_5
            6 -> STYLE_7
            7 -> STYLE_8
            8 -> STYLE_6
            else -> STYLE_9
        }
    }

    /**
     * Nothing here calls notifyDataSetChanged. New values reach only holders created afterwards,
     * plus the rows onBindViewHolder refreshes from mClasses when they are next bound.
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        mClasses: Classes,
        mSessionList: List<DateList>,
        scheduleList: ScheduleList?,
        relatedList: ArrayList<Any>?,
        expanded: Boolean,
        enrolled: Boolean,
        sessionCount: Int,
        sectionCount: Int,
        padding: Int,
        criteria: Criteria?,
        canCancel: Boolean,
        showPlaylist: Boolean) {
        this.context = context
        // The cast throws ClassCastException unless context is an android.app.Activity;
        // setActivity ignores the value.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mClasses = mClasses
        this.mSessionList = mSessionList
        this.contentList = relatedList
        this.expanded = expanded
        this.enrolled = enrolled
        this.sessionCount = sessionCount
        this.sectionCount = sectionCount
        this.padding = padding
        this.criteria = criteria
        this.canCancel = canCancel
        this.showPlaylist = showPlaylist
    }

    /**
     * All six listeners are lateinit. qrCodeClickListener goes to the curriculum holder,
     * multiContentListener goes to the related section, and the other four go to
     * ClassItemViewHolder.
     */
    fun setClickListeners(
        enrollClickListener: Dismissible,
        clickListenerCancel: Refreshable,
        tagClickListener: TagClickListener,
        qrCodeClickListener: ClassSessionListener,
        multiContentListener: MultiTypeClickListener,
        addToPlaylistListener: OnAddToPlaylistListener
    ) {

        this.enrollClickListener = enrollClickListener
        this.classCancelClickListener = clickListenerCancel
        this.tagClickListener = tagClickListener
        this.qrCodeClickListener = qrCodeClickListener
        this.multiContentListener = multiContentListener
        this.addToPlaylistListener = addToPlaylistListener
    }
}
