/*
 * Drives a fixed six-row enrollment screen in a RecyclerView, giving each position its own view
 * holder built from shared state. Call setup and setListeners before the list lays out, because
 * onCreateViewHolder reads the lateinit data and listener fields and hands them to the holder
 * constructors. getItemViewType turns each position into a view type, and onCreateViewHolder picks
 * the holder class from that type. Only the LearningResultHolder is rebound, so updateData
 * refreshes just position 2.
 */
package app.enroll.ui

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learning.result.LearningResultHolder
import app.publicrequest2.ApprovalResultViewHolder
import app.publicrequest2.PublicRequestContentViewHolder
import app.upload.AttachmentAdapter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import con.conicle.aia.betogether.R
import progress.ui.ProgressViewHolder2
import style.ViewInflater
import survey.list.SurveyActionViewHolder
import viewholder.InfoCardViewHolder

class EnrollAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Fixed row count returned by getItemCount, so only positions 0 through 5 are ever requested.
     */
    private var itemCount = 6

    /**
     * Each lateinit field throws UninitializedPropertyAccessException if read before setup or
     * setListeners assigns it.
     */
    private lateinit var dataManager: DataManager
    private lateinit var attachmentAdapter: AttachmentAdapter
    private lateinit var learningResult: LearningResult
    private lateinit var publicRequest: PublicRequest
    private var surveyList: SurveyList? = null
    private lateinit var uploadFileListener: LearningResultHolder.AttachmentListener
    private lateinit var attachmentListener: AttachmentAdapter.AttachmentClickListener
    private lateinit var learningResultTextListener: LearningResultHolder.TextChangeListener
    private lateinit var formInfo: HashMap<String, Any?>
    private var enabled = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        return when (viewType)
        {
            0 -> PublicRequestContentViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_public_request_header),
                dataManager,
                publicRequest
            )

            1 -> ProgressViewHolder2(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_enroll_progress),
                dataManager, learningResult = learningResult
            )

            2 -> LearningResultHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_information_recyclerview),
                dataManager,
                uploadFileListener,
                attachmentListener,
                learningResultTextListener
            )

            // Type 4 comes from position 3, because getItemViewType never produces type 3.
            4 -> SurveyActionViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_enroll_footer),
                dataManager,
                surveyList,
                null,
                null,
                null,
                null,
                publicRequest,
                learningResult
            )

            // Type 5 comes from position 4. Type 6 comes from position 5, and it and any other
            // unmatched type fall to the else branch, which builds an ApprovalResultViewHolder.
            5 -> InfoCardViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_enroll_footer),
                dataManager,
                publicRequest = publicRequest
            )

            else -> ApprovalResultViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.vh_enroll_footer),
                dataManager,
                publicRequest
            )
        }
    }

    /**
     * Only LearningResultHolder is bound here, with the current attachment adapter, result, form
     * map and enabled flag. Other holders keep what their constructors received.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        when(holder)
        {
            is LearningResultHolder -> holder.bind(attachmentAdapter, learningResult, formInfo, enabled)
        }
    }

    /**
     * Position 3 maps to 4 and position 5 maps to 6, which onCreateViewHolder handles in its else
     * branch.
     */
    override fun getItemViewType(position: Int): Int
    {
        return when (position)
        {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 4
            4 -> 5
            5 -> 6
            else -> 0
        }
    }

    override fun getItemCount() = itemCount

    /**
     * Must run before the RecyclerView creates holders. The context is cast to Activity, so a
     * non-Activity context throws ClassCastException.
     */
    fun setup(context: Context, mDataManager: DataManager, attachmentAdapter: AttachmentAdapter, mLearningResult: LearningResult, mPublicRequest: PublicRequest, surveyList: SurveyList?, mformInfo: HashMap<String, Any?>, enabled: Boolean)
    {
        setContext(context)
        setActivity(context as Activity)
        dataManager = mDataManager
        this.attachmentAdapter = attachmentAdapter
        learningResult = mLearningResult
        publicRequest = mPublicRequest
        this.surveyList = surveyList
        formInfo = mformInfo
        this.enabled = enabled
    }

    /**
     * Notifies only position 2, so just the LearningResultHolder sees the new values. Rows that
     * got publicRequest, learningResult or surveyList through their constructors keep the earlier
     * references.
     */
    fun updateData(attachmentAdapter: AttachmentAdapter, mLearningResult: LearningResult, mPublicRequest: PublicRequest, surveyList: SurveyList?, mformInfo: HashMap<String, Any?>, enabled: Boolean)
    {
        this.attachmentAdapter = attachmentAdapter
        learningResult = mLearningResult
        publicRequest = mPublicRequest
        this.surveyList = surveyList
        formInfo = mformInfo
        this.enabled = enabled
        notifyItemChanged(2)
    }

    /**
     * These three listeners are read only when onCreateViewHolder builds the type-2
     * LearningResultHolder, so they must be set before that row is created.
     */
    fun setListeners(
        uploadFileListener: LearningResultHolder.AttachmentListener,
        attachmentListener: AttachmentAdapter.AttachmentClickListener,
        learningResultTextListener: LearningResultHolder.TextChangeListener
    )
    {
        this.uploadFileListener = uploadFileListener
        this.attachmentListener = attachmentListener
        this.learningResultTextListener = learningResultTextListener
    }

    fun setContext(context: Context)
    {

    }

    fun setActivity(activity: Activity)
    {

    }

    companion object
}
