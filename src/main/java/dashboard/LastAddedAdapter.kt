/*
 * Shows up to four recent transactions as dashboard rows, each with a name, a code badge, a type
 * icon and a tap that opens the matching detail screen. setData must run before any binding,
 * because it fills the lateinit activity and data manager, the list, the read-only flag and the
 * row count. onBindViewHolder passes each transaction to the holder's bind, which converts the
 * content to a BaseContentType, fills and colours the row and may attach a click listener. The
 * holder is an inner class, so it reads the adapter's activity, mDataManager and readOnly
 * directly.
 */
package dashboard

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.base.ContentTypeConfig

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.ContentTypeHelper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import con.conicle.aia.betogether.R

import org.json.JSONObject

import style.ViewInflater
import style.setBackgroundColorRes
import style.setImageDrawableRes
import style.setImageTintHex
import style.setStrokeHexAndColor
import style.setTextColorHex

class LastAddedAdapter : RecyclerView.Adapter<LastAddedAdapter.TransactionViewHolder>() {


    open inner class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A null content type code becomes an empty string and a null type_learning_path becomes 0
         * before dispatch.
         */
        private fun onItemClick(holder: TransactionViewHolder, mTransaction: Transaction, mContent: BaseContentType, it: View) {
            holder.openContent(mTransaction.content_type?.code ?: "", mContent.id, mTransaction.type_learning_path ?: 0)
        }

        /**
         * Dispatches on the content type code and launches from the adapter's activity. Branches
         * are tried top to bottom, so an explicitly listed code wins over the trackedMediaTypes
         * check, and a code matching no branch does nothing because the when has no else.
         */
        private fun openContent(code: String, id: Int, typeLearningPath: Int) {
            when (code) {
                "event.event" -> ClassesDetailActivity.startForContent(activity, id)
                "course.course" -> CourseDetailActivity.startCourse(activity, id)
                "onboard.onboard" -> OnboardActivity.start(activity, id)
                "learning_path.learningpath" -> LearningPathScheduleDetailActivity.launch(activity, id, typeLearningPath)
                "exam.exam" -> ExamDetailActivity.startWithExam(activity, id, "exam.exam")
                "survey.survey" -> SurveyDetailActivity.launchSurvey(activity, id, "survey.survey")
                "public_learning.solvofen" -> PublicLearningActivity.startActivity(activity, id)
                "activity.activity" -> ActivityDetailActivity.start(activity, id)
                "live.live" -> LiveDetailActivity.startWithLive(activity, id)
                "content_request.contentrequest",
                "public_learning.publicrequest",
                -> ApprovalResultActivity.start(activity, id, 0)
                in ContentTypeConfig.instance.trackedMediaTypes -> {
                    // Every code in the configured tracked media types shares this detail screen,
                    // which also receives the code itself.
                    LearningMaterialDetailActivity.launcher.start(activity, id, code, 1)
                }
                "material.article" -> {
                    LearningMaterialArticleDetailActivity.startWithFragment(activity, id)
                }
            }
        }

        /**
         * Requires content, and for events event_program, to be non-null, because the !! operators
         * throw otherwise.
         */
        fun bind(mTransaction: Transaction) {
            val type = object : TypeToken<BaseContentType>() {

            }.type
            // Round-trip the untyped content through JSON to get a typed BaseContentType
            val mContent: BaseContentType = Gson().fromJson(JSONObject(Gson().toJson(mTransaction.content!!)).toString(), type)

            // Event rows show the program name in black, followed by the class name in gray. For
            // example, program "Sales 101" with name "Batch A" reads "Sales 101  (Batch A)".
            if (mTransaction.content_type?.code == "event.event") {
                val className = mContent.event_program!!.name
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).setText(
                    SpannableString(className).apply { setSpan(ForegroundColorSpan(Color.BLACK), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) })

                val classNameId = "  (" + mContent.name + ")"
                val classNameIdSpan = SpannableString(classNameId).apply { setSpan(ForegroundColorSpan(Color.GRAY), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).append(classNameIdSpan)
            } else {
                // Other types fall back to name_content when name is null or empty.
                if (mContent.name.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvName).setText(mContent.name_content)
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvName).setText(mContent.name)
                }
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvId).setText(mContent.code)

            // The content type code must be non-null here, or the !! throws. Its colour becomes
            // the default tint for the icon and badge.
            val contentType = ContentTypeHelper.getContentColor(mDataManager, mTransaction.content_type?.code!!)
            var drawRes = ContentTypeHelper.getContentIconRes(mTransaction.content_type.code)
            var drawColor = contentType
            // A video whose content type equals 2 swaps in the YouTube icon and the data manager's
            // YouTube colour instead of the generic video ones.
            if (mContent.type != null && mContent.type == 2 && mTransaction.content_type.code == "video.video") {
                drawRes = R.drawable.ic_v2_youtube
                drawColor = mDataManager.materialYoutubeColor
            }
            itemView.findViewById<ImageView>(ViewIds.iconType).setImageDrawableRes(drawRes)
            itemView.findViewById<ImageView>(ViewIds.iconType).setImageTintHex(drawColor)
            // The code badge appears only for a non-empty code. Its text and its 2-wide stroke
            // take the same colour as the icon.
            if (!mContent.code.isNullOrEmpty() && mContent.code != "") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorHex(drawColor)
                itemView.findViewById<TextViewCustom>(ViewIds.tvId).setStrokeHexAndColor(2, drawColor)
                itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
            }


            // Rows alternate by adapter position: positions 0 and 2 get gray_light, while
            // positions 1 and 3 get white.
            if (absoluteAdapterPosition % 2 == 0) {
                itemView.findViewById<LinearLayout>(ViewIds.rootview).setBackgroundColorRes(R.color.gray_light)
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.rootview).setBackgroundColorRes(R.color.white)
            }

            // In read-only mode no listener is set, so tapping a row opens nothing.
            if (!readOnly) {
                itemView.setOnClickListener {
                    onItemClick(this, mTransaction, mContent, it)
                }
            }
        }

    }

    /**
     * Set by setData from the given context; openContent launches every detail screen from it.
     */
    lateinit var activity: Activity
    lateinit var context: Context
    private var mLastAddedList: ArrayList<Transaction>? = null
    private lateinit var mDataManager: DataManager
    private var readOnly = false
    /**
     * Starts at 4 until setData replaces it with the capped list size.
     */
    private var itemCount = 4
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        return TransactionViewHolder(ViewInflater.inflate(parent, R.layout.vh_dashboard_last_added))
    }

    public override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        // Requires setData to have stored a non-null list first, or the !! throws.
        mLastAddedList!![position].let { holder.bind(it) }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * The context must be an Activity, or the cast throws, and transactions must be non-null for
     * the size check. The row count is the list size capped at 4: 2 transactions give 2 rows, and
     * 7 give 4.
     */
    fun setData(context: Context, mDataManager: DataManager, transactions: ArrayList<Transaction>?, readOnly: Boolean) {
        this.context = context
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.readOnly = readOnly
        this.mLastAddedList = transactions
        itemCount = if (this.mLastAddedList!!.size < 4) {
            this.mLastAddedList!!.size
        } else {
            4
        }
    }
}
