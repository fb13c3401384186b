/*
 * Feeds a RecyclerView a fixed list of seven rows, each a different holder built in
 * onCreateViewHolder from state the adapter already holds. The host screen must call setData and
 * setListeners before the first row is created; reading a lateinit field earlier throws
 * UninitializedPropertyAccessException. Because getItemViewType returns the position, each type
 * appears at exactly one position. The holders bind themselves from constructor arguments, so
 * onBindViewHolder only adds the last row's margin. Values passed to setData later reach only
 * holders created after the call.
 */
package app.classes.content

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classes.ClassMaterialViewHolder
import app.classes.ui.ClassViewHolder
import app.related.RelatedSectionViewHolder
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.viewholder.CurriculumSessionViewHolder
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import ecertificate.ECertificateViewHolder
import progress.ui.ProgressViewHolder
import style.ViewInflater
import survey.list.SurveyActionViewHolder

/**
 * The rows of one class opened from a schedule or a learning path, one view type each: 0 class
 * header, 1 progress, 2 curriculum sessions, 3 materials, 4 surveys (and the public request),
 * 5 documents, 6 related content. Holders take their data when they are created, so setData and
 * setListeners must both run before the list creates its first view.
 */
class ContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and set only by setData; onBindViewHolder uses it for the margin and the action bar
     * height, while the holders receive the parent's context instead.
     */
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var classes: Classes
    /**
     * Read only by the sessions row; creating that row before setData throws.
     */
    private lateinit var sessionList: List<Curriculum.DateList>
    /**
     * The certificate, survey, extras and request fields may stay null, and their rows are still
     * created with the null value.
     */
    private var eCertificate: ECertificate? = null
    private var surveyList: SurveyList? = null
    private var extraList: ArrayList<Any>? = null
    /**
     * Non-null only when setData was called with isFromPublicRequest true.
     */
    private var publicRequest: PublicRequest? = null
    /**
     * contentId, contentSectionId and learningPathType stay 0 until setData assigns them.
     */
    private var contentId = 0
    private var contentSectionId = 0
    private var learningPathType = 0
    private var isFromSchedule = false
    private var criteria: Criteria? = null
    private var isEventType = false
    private var isSelectFromClassProgram = false

    /**
     * The five listeners are lateinit: rows 0, 2 and 6 read them, so creating those rows before
     * setListeners throws; rows 1, 3, 4 and 5 use none of them.
     */
    private lateinit var actionListener: ClassViewHolder.ClassActionListener
    private lateinit var tagClickListener: TagViewBuilder.TagClickListener
    private lateinit var qrcodeListener: ClassSessionListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    private lateinit var multiContentListener: MultiTypeClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type not listed becomes the related-content row; with ITEM_COUNT at 7 that is only
        // type 6.
        return when (viewType) {
            // Opened from a schedule the header is in check-in mode and its QR code carries the
            // path (contentId) and section (contentSectionId). Gamification and the playlist button
            // show for a plain event only; changing class is offered when it was picked from a
            // class program.
            0 -> ClassViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.view_card_class_full),
                dataManager,
                classes,
                isFromSchedule,
                actionListener,
                criteria,
                isEventType,
                contentId,
                contentSectionId,
                tagClickListener,
                addToPlaylistListener,
                isSelectFromClassProgram
            )
            // The progress row receives the class's transaction as it is, even when null, together
            // with a fixed key string.
            1 -> ProgressViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_new_progress),
                dataManager,
                classes.transaction,
                "event.event"
            )
            // Path type, path id and section id go in the order the class detail screen uses; the
            // holder hands the last two to the enroll-session screen as path and section.
            2 -> CurriculumSessionViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_information_recyclerview),
                dataManager,
                classes,
                sessionList,
                isFromSchedule,
                qrcodeListener,
                1,
                isFromSchedule,
                learningPathType,
                contentId,
                contentSectionId
            )
            // The materials row receives the same schedule flag and the same path and section ids
            // as the header.
            3 -> ClassMaterialViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_class_material),
                dataManager,
                classes,
                isFromSchedule,
                contentId,
                contentSectionId
            )
            // Only the survey list, the class and the public request reach this row; the other
            // constructor slots get null.
            4 -> SurveyActionViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_enroll_footer),
                dataManager, surveyList, classes, null, null, null,
                publicRequest, null
            )
            // The last flag is true only when the class has a transaction whose progress is
            // non-null. For example, a null transaction makes the safe call yield null, so the
            // comparison gives false.
            5 -> ECertificateViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_enroll_footer),
                dataManager, classes, null, null, null, eCertificate,
                classes.transaction?.progress != null
            )
            else -> RelatedSectionViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_detail_related_item),
                dataManager,
                dataManager.getDict("related_content"),
                extraList,
                multiContentListener
            )
        }
    }

    /**
     * Holders bind when they are created. Only the last row gets a bottom margin, the height of
     * the action bar, so the fragment's bottom bar does not cover it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With ITEM_COUNT at 7 this matches position 6, the related-content row. Each view type
        // lives at one position, so the holder that gets this margin is never rebound to another
        // row, and the margin is never cleared.
        if (position == ITEM_COUNT - 1) {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, LayoutUtils.getActionBarHeight(context), holder.itemView)
        }
    }

    /**
     * Fixed at seven: every row is created even when its optional data is null.
     */
    override fun getItemCount(): Int = ITEM_COUNT

    /** The view type equals the position. */
    override fun getItemViewType(position: Int): Int = position

    /**
     * Stores the values only and does not notify. The public request goes to the survey row only
     * when the class was opened from that request. scheduleList is taken in the caller's form; the
     * sessions row shows the curriculum instead.
     */
    fun setData(
        context: Context,
        dataManager: DataManager,
        classes: Classes,
        sessionList: List<Curriculum.DateList>,
        scheduleList: ScheduleList?,
        eCertificate: ECertificate?,
        surveyList: SurveyList?,
        extraList: ArrayList<Any>?,
        publicRequest: PublicRequest?,
        isFromPublicRequest: Boolean,
        contentId: Int,
        contentSectionId: Int,
        learningPathType: Int,
        isFromSchedule: Boolean,
        criteria: Criteria?,
        isEventType: Boolean,
        isSelectFromClassProgram: Boolean
    ) {
        // scheduleList is not stored; no field holds it.
        this.context = context
        this.dataManager = dataManager
        this.classes = classes
        this.sessionList = sessionList
        this.eCertificate = eCertificate
        this.surveyList = surveyList
        this.extraList = extraList
        // For example, a non-null request with isFromPublicRequest false still stores null.
        this.publicRequest = if (isFromPublicRequest) publicRequest else null
        this.contentId = contentId
        this.contentSectionId = contentSectionId
        this.learningPathType = learningPathType
        this.isFromSchedule = isFromSchedule
        this.criteria = criteria
        this.isEventType = isEventType
        this.isSelectFromClassProgram = isSelectFromClassProgram
    }

    /**
     * Like setData, this only assigns and sends no notification, so it must run before the list
     * creates rows 0, 2 and 6.
     */
    fun setListeners(
        actionListener: ClassViewHolder.ClassActionListener,
        tagClickListener: TagViewBuilder.TagClickListener,
        qrcodeListener: ClassSessionListener,
        addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener,
        multiContentListener: MultiTypeClickListener
    ) {
        this.actionListener = actionListener
        this.tagClickListener = tagClickListener
        this.qrcodeListener = qrcodeListener
        this.addToPlaylistListener = addToPlaylistListener
        this.multiContentListener = multiContentListener
    }

    companion object {
        /**
         * Must stay one more than the highest type handled by the when, types 0 to 5, because the
         * fallback supplies the last row.
         */
        private const val ITEM_COUNT = 7
    }
}
