/*
 * A RecyclerView adapter that shows one of five screen layouts, picked by whichever bind method
 * ran last. Each bind method stores its data, sets contentType and sets itemCount. getItemViewType
 * turns contentType, and in the criteria mode also the position, into a view type.
 * onCreateViewHolder then builds the matching holder from the stored fields and listeners. Because
 * most of those fields are lateinit, setListeners and a bind call must both happen before the
 * RecyclerView creates views. The bind methods don't notify the adapter, so the caller has to
 * refresh it after rebinding.
 */
package learningpath

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.info.InfoViewHolder
import app.approval.ProgressStepAdapter
import app.certificatedescription.ECertificateViewHolder
import app.learningpath.ui.ScheduleOverviewAdapter
import section.MaterialViewHolder
import app.learningpath.ui2.LearningPathViewHolder as LearningPathOverviewViewHolder
import app.publicrequest.ProgressViewHolder
import app.publicrequest.RequestInfoViewHolder
import app.ui.provider.ContentProviderViewHolder
import app.viewholder.ECertificateViewHolder as ECertificateSectionViewHolder
import app.viewholder.LearningPathViewHolder
import app.viewholder.PublicRequestViewHolder
import app.viewholder.SurveyListViewHolder
import con.conicle.aia.betogether.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import style.ViewInflater
import ui.survey2.SurveySlotViewHolder

class LearningPathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mode flag, written only by the bind methods: 0 bindLearningPath, 1 bindSurveyList, 2
     * bindCriteria, 3 bindECertificate, 4 bindPublicRequest.
     */
    private var contentType = 0
    /**
     * Like the other lateinit fields, reading this before its bind method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var section: ArrayList<Material>

    lateinit var context: Context

    /**
     * Starts as an empty list, unlike schedulePathList, so slotList is never uninitialised.
     */
    private var slotList = ArrayList<SchedulePath>()
    private lateinit var schedulePathList: ArrayList<SchedulePath>
    private var scheduleTabIndex = 0
    private lateinit var dataManager: DataManager
    private lateinit var learningPath: LearningPath
    private lateinit var surveyList: ArrayList<SurveySlot>
    private lateinit var sectionTabClickListener: ScheduleOverviewAdapter.ClickListener
    private lateinit var eCertificateClickListener: ECertificateViewHolder.DownloadClickListener
    private lateinit var eCertificate: ECertificate
    private lateinit var surveyClickListener: SurveySlotViewHolder.OnSurveyClickListener
    private lateinit var clickAdapterListener: ProgressStepAdapter.ProgressStepClickListener
    private lateinit var headerClickListener: RequestInfoViewHolder.RequestClickListener
    private lateinit var approvalResultClickListener: ProgressViewHolder.ProgressClickListener
    private lateinit var publicRequest: PublicRequest
    /**
     * May stay null and is passed unchanged to the e-certificate holder.
     */
    private var bitmap: Bitmap? = null
    private var selectedTab = 0
    private var selectedSlot = 0
    private lateinit var tagContentClickListener: TagViewBuilder.TagClickListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    private lateinit var headerViewHolderClickListener: LearningPathViewHolder.OnCancelClickListener
    /**
     * Set only by bindCriteria and otherwise null; the header holder receives it as is.
     */
    private var criteria: Criteria? = null


    /**
     * Starts at 4 with contentType 0, so views created before any bind call would be material rows
     * that read unset fields; every bind call overwrites this with 1 or 6.
     */
    private var itemCount = 4

    /**
     * Only content-provider and info holders get data here; every other holder gets its data
     * through its constructor in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is ContentProviderViewHolder -> {
                holder.bindLearningPath(learningPath)
                holder.bindProvider(learningPath.provider)
            }
            is InfoViewHolder -> {
                // Positions follow the criteria mode of getItemViewType: 2 shows desc, 3 shows
                // condition and 5 falls to contact.
                when (position) {
                    2 -> holder.bindInfo(learningPath.desc)
                    3 -> holder.bindInfo(learningPath.condition)
                    else -> holder.bindInfo(learningPath.contact)
                }
            }
        }
        // The last material item gets a bottom margin when the transaction check fails
        if (position == itemCount - 1) {
            // Material holders occur only in mode 0, where itemCount is 1, so this check only
            // matches position 0.
            if (holder is MaterialViewHolder) {
                if (!EnrollmentHelper.isTransactionOpen(learningPath.transaction)) {
                    // The cast holds because RecyclerView gives its children
                    // RecyclerView.LayoutParams; the bottom margin is set to the action bar
                    // height.
                    val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    LayoutUtils.setMargins2(context, params, 0, 0, 0, LayoutUtils.getActionBarHeight(context), holder.itemView)
                }
            }
        }
    }

    /**
     * Maps each view type to a holder, passing the stored data in at construction, so the fields
     * that type reads must already be set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The header needs learningPath and criteria from bindCriteria, plus three listeners
            // from setListeners.
            0 ->
                LearningPathViewHolder(
                        parent.context,
                        ViewInflater.inflate(parent, R.layout.vh_course_enroll_header),
                        dataManager, learningPath, criteria, tagContentClickListener, addToPlaylistListener, headerViewHolderClickListener)
            1 -> LearningPathOverviewViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_information_overview), dataManager, learningPath)
            // Types 2, 3 and 6 (and the fallback) share one layout and differ only by the key
            // string.
            2 -> InfoViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_information_textview), dataManager, "DESCRIPTION")
            3 -> InfoViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_information_textview), dataManager, "CONDITION")
            // Gets the lists and selection indices stored by bindLearningPath, plus the section
            // tab listener.
            4 -> MaterialViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_material_overview_slp), dataManager, learningPath, section, slotList, schedulePathList, selectedTab, selectedSlot, scheduleTabIndex, sectionTabClickListener)
            5 -> ContentProviderViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_content_provider), dataManager)
            6 -> InfoViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_information_textview), dataManager, "CONTACT")
            // Types 7, 8 and 9 reuse the plain RecyclerView layout; each holder gets its own list
            // data and listeners.
            7 -> SurveyListViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview), dataManager, surveyList, surveyClickListener)
            8 -> ECertificateSectionViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview), dataManager, eCertificate, bitmap, eCertificateClickListener)
            9 -> PublicRequestViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview), dataManager, publicRequest, clickAdapterListener, headerClickListener, approvalResultClickListener)
            else -> InfoViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_information_textview), dataManager, "CONTACT")
        }
    }

    /**
     * Switches to a single public-request row, which becomes view type 9.
     */
    fun bindPublicRequest(context: Context, mDataManager: DataManager, mPublicRequest: PublicRequest) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity, even though setActivity
        // does nothing with it.
        this.setActivity(context as Activity)
        this.dataManager = mDataManager
        this.publicRequest = mPublicRequest
        contentType = 4
        itemCount = 1
    }

    /**
     * Keeps the passed lists by reference, not as copies, and shows one row of view type 4.
     */
    fun bindLearningPath(context: Context, mDataManager: DataManager, mLearningPath: LearningPath, mSection: ArrayList<Material>, mSlotList: ArrayList<SchedulePath>, mSchedulePathList: ArrayList<SchedulePath>, selectedTab: Int, selectedSlot: Int, scheduleTabIndex: Int) {
        this.context = context
        this.setActivity(context as Activity)
        this.dataManager = mDataManager
        this.learningPath = mLearningPath
        this.section = mSection
        this.schedulePathList = mSchedulePathList
        this.slotList = mSlotList
        this.selectedTab = selectedTab
        this.selectedSlot = selectedSlot
        this.scheduleTabIndex = scheduleTabIndex
        contentType = 0
        itemCount = 1
    }

    /**
     * Shows one e-certificate row of view type 8; the bitmap may be null.
     */
    fun bindECertificate(context: Context, mDataManager: DataManager, mECertificate: ECertificate, bitmap: Bitmap?) {
        this.context = context
        this.setActivity(context as Activity)
        this.dataManager = mDataManager
        this.eCertificate = mECertificate
        this.bitmap = bitmap
        contentType = 3
        itemCount = 1
    }

    /**
     * The only mode with several rows: positions 0 to 5 become view types 0, 1, 2, 3, 5 and 6.
     */
    fun bindCriteria(context: Context, mDataManager: DataManager, mLearningPath: LearningPath, criteria: Criteria?) {
        this.context = context
        this.setActivity(context as Activity)
        this.dataManager = mDataManager
        this.learningPath = mLearningPath
        this.criteria = criteria
        contentType = 2
        // Six rows match the six positions handled in getItemViewType; a larger count would send
        // the extra positions to the fallback type 0.
        itemCount = 6
    }

    /**
     * Shows one survey-list row of view type 7.
     */
    fun bindSurveyList(context: Context, mDataManager: DataManager, mSurveyList: ArrayList<SurveySlot>) {
        this.context = context
        this.setActivity(context as Activity)
        this.dataManager = mDataManager
        this.surveyList = mSurveyList
        contentType = 1
        itemCount = 1
    }

    /**
     * Every listener is lateinit; view types 0, 4, 7, 8 and 9 read some of them when created, so
     * this must run before the list is laid out in those modes.
     */
    fun setListeners(sectionTabClickListener: ScheduleOverviewAdapter.ClickListener,
                     eCertificateClickListener: ECertificateViewHolder.DownloadClickListener,
                     surveyClickListener: SurveySlotViewHolder.OnSurveyClickListener,
                     clickAdapterListener: ProgressStepAdapter.ProgressStepClickListener,
                     headerClickListener: RequestInfoViewHolder.RequestClickListener,
                     approvalResultClickListener: ProgressViewHolder.ProgressClickListener,
                     tagContentClickListener: TagViewBuilder.TagClickListener,
                     addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener,
                     headerViewHolderClickListener: LearningPathViewHolder.OnCancelClickListener
    ) {
        this.sectionTabClickListener = sectionTabClickListener
        this.eCertificateClickListener = eCertificateClickListener
        this.surveyClickListener = surveyClickListener
        this.clickAdapterListener = clickAdapterListener
        this.headerClickListener = headerClickListener
        this.approvalResultClickListener = approvalResultClickListener
        this.tagContentClickListener = tagContentClickListener
        this.addToPlaylistListener = addToPlaylistListener
        this.headerViewHolderClickListener = headerViewHolderClickListener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Every mode except 2 returns one fixed type whatever the position. For example, contentType 2
     * at position 4 gives type 5, the content provider row.
     */
    override fun getItemViewType(position: Int): Int {
        when (contentType) {
            0 -> return 4
            1 -> return 7
            2 -> {
                when (position) {
                    0 -> return 0
                    1 -> return 1
                    2 -> return 2
                    3 -> return 3
                    4 -> return 5
                    5 -> return 6
                }
            }
            3 -> return 8
            4 -> return 9
        }
        // Reached only for positions above 5 in mode 2, or an unknown contentType, and gives the
        // header type.
        return 0

    }

    /**
     * Empty body; each bind method calls it after casting its context to Activity.
     */
    fun setActivity(activity: Activity) {
    }

    companion object {
    }
}
