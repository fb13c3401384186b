/*
 * Binds the learning result card, made of a title and a nested list whose rows are built by
 * LearningResultAdapter. bind stores the result, the shared formInfo map, the attachment adapter
 * and the submit flag. It then collapses the card when the result asks for none of the four known
 * answers, and otherwise sets the title, adapter and list. Listeners given to the constructor are
 * passed down to the adapter, so events from the child rows reach the creator through the two
 * interfaces declared here.
 */
package app.learning.result

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import com.talsazo.hrd.util.LayoutUtils
import app.upload.AttachmentAdapter

class LearningResultHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val uploadFileListener: AttachmentListener,
    private val attachmentListener: AttachmentAdapter.AttachmentClickListener,
    private val textChangeListener: TextChangeListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        // Casting the context means that constructing the holder with a context that is not an
        // Activity throws ClassCastException.
        val activity = context as Activity
    }

    /**
     * These lateinit fields are set only by bind. Calling setupAdapter or setupRecyclerView before
     * bind throws UninitializedPropertyAccessException.
     */
    lateinit var mLearningResult: LearningResult
    lateinit var adapter: LearningResultAdapter
    lateinit var formInfo: HashMap<String, Any?>
    lateinit var adapterAttachment: AttachmentAdapter
    private var isAllowSubmit: Boolean = false

    fun bind(
        adapterAttachment: AttachmentAdapter,
        learningResult: LearningResult,
        formInfo: HashMap<String, Any?>,
        isAllowSubmit :Boolean
    ) {
        this.adapterAttachment = adapterAttachment
        this.mLearningResult = learningResult
        this.formInfo = formInfo
        this.isAllowSubmit =isAllowSubmit

        val attachmentExists = learningResult.answer_list
            .any { it == "learning_result_attachment" }

        val commentExists = learningResult.answer_list
            .any { it == "learning_result_comment" }

        val instructorExists = learningResult.answer_list
            .any { it == "learning_result_instructor" }

        val statusExists = learningResult.answer_list
            .any { it == "learning_result_learning_status" }

        // The card shows if any one of the attachment, comment, instructor or status keys is in
        // answer_list; learning_result_instructor alone is enough.
        if (!attachmentExists && !commentExists && !instructorExists && !statusExists) {
            itemView.rootView.layoutParams.height = 0
        } else {
            // The height is set back to WRAP_CONTENT because a recycled holder may still carry the
            // zero height from an earlier bind.
            itemView.rootView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setupTitle()
            // setupAdapter must run before setupRecyclerView, which attaches the adapter field to
            // the list.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        // A new adapter is created on every bind. It receives the same formInfo map, so child rows
        // write into the creator's map.
        adapter = LearningResultAdapter()
        adapter.setData(context, dataManager, mLearningResult, formInfo, adapterAttachment,isAllowSubmit)
        adapter.setListeners(textChangeListener, uploadFileListener, attachmentListener)
    }

    fun setupRecyclerView() {

        itemView.findViewById<RecyclerView>(ViewIds.rvItem).setLayoutManager(
            LinearLayoutManager(
                itemView.getContext()
            )
        );
        itemView.findViewById<RecyclerView>(ViewIds.rvItem).setAdapter(adapter);
    }

    fun setupTitle() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setText(dataManager.getDict("learning_result"))
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // LayoutUtils applies the values 8, 0, 8, 0 to the nested list, using these params.
        LayoutUtils.setMargins2(
            itemView.getContext(),
            params,
            8,
            0,
            8,
            0,
            itemView.findViewById<RecyclerView>(ViewIds.rvItem)
        )
    }

    /**
     * The comment row's focus listener calls onCommentFocusLost with the shared map.
     */
    interface TextChangeListener {
        fun onCommentFocusLost(formInfo: HashMap<String, Any?>)
        fun onFormUpdated(formInfo: HashMap<String, Any?>)
    }

    /**
     * The Clear button calls onClearUploads after the submit listener's onClear.
     */
    interface AttachmentListener {
        fun onUploadResult(code: Int, resp: String, tag: String)
        fun onViewUpdated(view: TextView, formInfo: HashMap<String, Any?>)
        fun onClearUploads()
    }
}
