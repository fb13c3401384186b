/*
 * Builds the learning-result form as a RecyclerView, with one row per answer_list entry chosen by
 * its key, plus a final submit row. setData and setListeners must both run before the list lays
 * out, because view types, holders and their callbacks read these lateinit fields. Each holder
 * binds itself when created. The adapter keeps the latest holder of each kind so that, acting as
 * the submit and attachment listener, it can read and toggle values across rows. On submit it
 * collects the status, instructor and comment values and hands them to uploadFileListener.
 */
package app.learning.result

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.upload.AttachmentAdapter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import con.conicle.aia.betogether.R
import style.ViewInflater

class LearningResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AttachmentSectionHolder.SubmitListener,
    AttachmentAdapter.AttachmentListener {

    /**
     * Called from the attachment list; it clears the size-limit message only if an attachment row
     * exists.
     */
    override fun onClear() {
        attachmentHolder?.hideLimitMessage()
    }

    /**
     * The same flag enables or disables both the comment container and the submit-row buttons.
     */
    override fun onAttachmentsChanged(commentEnabled: Boolean) {
        noteHolder?.showCommentContainer(commentEnabled)
        submitHolder?.setButtonsEnabled(commentEnabled)
    }

    /**
     * The defaults cover rows that were never created: with no status row the status sent is 0,
     * and with no instructor or comment row that text is "".
     */
    override fun onSubmit() {
        attachmentHolder?.hideLimitMessage()
        uploadFileListener.onUploadResult(
            (radioHolder?.getLearningStatus()?: 0),
                (instructorHolder?.getInstructorText()?: ""),
                (noteHolder?.getCommentText()?: "")
        )
    }

    /**
     * These are set in onCreateViewHolder and stay null until that row type is created; if a type
     * is created again, the field points to the newest holder.
     */
    private var radioHolder: LearningStatusHolder? = null
    private var instructorHolder: InstructorViewHolder? = null
    private var noteHolder: CommentSectionHolder? = null
    private var attachmentHolder: AttachmentViewHolder? = null
    private var submitHolder: AttachmentSectionHolder? = null

    private lateinit var mDataManager: DataManager
    private lateinit var mLearningResult: LearningResult
    /**
     * The same map instance goes to every holder, so a value written by one row, such as the
     * instructor text, is visible to the other rows and to the caller of setData.
     */
    private lateinit var formInfo: HashMap<String, Any?>

    private lateinit var adapter: AttachmentAdapter

    private lateinit var textChangeListener: LearningResultHolder.TextChangeListener
    private lateinit var uploadFileListener: LearningResultHolder.AttachmentListener
    private lateinit var attachmentClickListener: AttachmentAdapter.AttachmentClickListener

    /**
     * It is passed to the submit holder's constructor, so setData must set it before that row is
     * created.
     */
    private var showSubmit: Boolean = false
    /**
     * It stays 0 until setData, so an adapter with no data reports no rows and getItemViewType
     * never reads mLearningResult before it is set.
     */
    private var itemCount: Int = 0

    companion object {
        private const val VIEW_TYPE_RADIO = 0
        private const val VIEW_TYPE_INSTRUCTOR = 1
        private const val VIEW_TYPE_ATTACHMENT = 2
        private const val VIEW_TYPE_COMMENT = 3
        private const val VIEW_TYPE_SUBMIT_BUTTON = 4
    }

    /**
     * The else branch covers VIEW_TYPE_SUBMIT_BUTTON and any other value. Creating a holder also
     * binds it, because each holder fills its views in init.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_RADIO -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_public_request_learning_result_radio)
                radioHolder = LearningStatusHolder(parent.context, view, mDataManager, mLearningResult, formInfo, uploadFileListener)
                radioHolder!!
            }
            VIEW_TYPE_INSTRUCTOR -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_public_request_learning_instructor)
                instructorHolder = InstructorViewHolder(parent.context, view, mDataManager, mLearningResult, formInfo, textChangeListener)
                instructorHolder!!
            }

            VIEW_TYPE_ATTACHMENT -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_public_request_learning_result_attachment)
                // this is passed as the AttachmentAdapter.AttachmentListener here, and as the
                // SubmitListener for the submit row, so row events return to onClear,
                // onAttachmentsChanged and onSubmit.
                attachmentHolder = AttachmentViewHolder(
                    parent.context, view, mDataManager, mLearningResult, formInfo,
                    adapter, uploadFileListener, this, attachmentClickListener
                )
                attachmentHolder!!
            }
            VIEW_TYPE_COMMENT -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_public_request_learning_result_note)
                noteHolder = CommentSectionHolder(parent.context, view, mDataManager, mLearningResult, formInfo, textChangeListener)
                noteHolder!!
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_public_request_learning_result_submit)
                submitHolder = AttachmentSectionHolder(parent.context, view, mDataManager, mLearningResult, formInfo, uploadFileListener, this, showSubmit)
                submitHolder!!
            }
        }
    }
    fun setData(
        context: Context, mDataManager: DataManager, mLearningResult: LearningResult,
        formInfo: HashMap<String, Any?>, adapter: AttachmentAdapter, showSubmit: Boolean
    ) {
        // The cast throws ClassCastException unless context is an Activity, and its result is not
        // kept.
        context as Activity
        this.mDataManager = mDataManager
        this.mLearningResult = mLearningResult
        this.formInfo = formInfo
        this.adapter = adapter
        this.showSubmit = showSubmit

        // One row per answer section plus the trailing submit row
        itemCount = mLearningResult.answer_list.size + 1
    }

    fun setListeners(
        textChangeListener: LearningResultHolder.TextChangeListener,
        uploadFileListener: LearningResultHolder.AttachmentListener,
        attachmentClickListener: AttachmentAdapter.AttachmentClickListener
    ){
        this.textChangeListener = textChangeListener
        this.uploadFileListener = uploadFileListener
        this.attachmentClickListener = attachmentClickListener
    }

    /**
     * Empty because holders bind in their init blocks; a recycled holder keeps the content it was
     * created with.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * The last position is checked first, so answer_list is never indexed past its end. For
     * answer_list ["learning_result_instructor", "learning_result_attachment"], itemCount is 3:
     * position 0 is instructor, 1 is attachment and 2 is submit. Any unmatched key becomes a
     * status (radio) row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            (position == itemCount-1) -> {
                VIEW_TYPE_SUBMIT_BUTTON
            }
            (mLearningResult.answer_list[position] == "learning_result_instructor") -> {
                VIEW_TYPE_INSTRUCTOR
            }
            (mLearningResult.answer_list[position] == "learning_result_comment") -> {
                VIEW_TYPE_COMMENT
            }
            (mLearningResult.answer_list[position] == "learning_result_attachment") -> {
                VIEW_TYPE_ATTACHMENT
            }
            else -> {
                VIEW_TYPE_RADIO
            }
        }
    }
}
