/*
 * Lists an exam's submissions, one row per Exam.Progress.Submit. setData must run before the
 * RecyclerView asks for a count or binds a row, because the list, DataManager and activity are
 * lateinit. setClickListener must run before any row is tapped. Each row shows the round number,
 * the submission time, a regrade badge, the result through QuestionHintView and an optional
 * answer-key link. Taps on the score icon and the answer key go to SummaryClickListener.
 */
package exam.summary

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import con.conicle.aia.betogether.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.QuestionHintView
import style.ViewInflater
import style.setTextColorHex

class ExamPostSummaryAdapter : RecyclerView.Adapter<ExamPostSummaryAdapter.SubmitViewHolder>() {

    /**
     * Row taps reach the host through onViewScore and onViewAnswerKey.
     */
    interface SummaryClickListener {
        fun onRefresh()
        fun onViewScore(submitId: Int, numberSubmit: Int, announcementActive: Boolean)
        fun onViewAnswerKey(mySubmit: Exam.Progress.Submit)
    }

    lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    private lateinit var examProgressSubmitList: List<Exam.Progress.Submit>
    private lateinit var clickListener: SummaryClickListener
    /**
     * context is cast to Activity, so a non-Activity context throws ClassCastException. The list
     * reference is stored as given, and getItemCount and onBindViewHolder read it directly.
     */
    fun setData(context: Context, dataManager: DataManager, examProgressSubmitList: List<Exam.Progress.Submit>) {
        setContext(context)
        this.activity = context as Activity
        this.dataManager = dataManager
        this.examProgressSubmitList = examProgressSubmitList
    }

    fun setClickListener(clickListener: SummaryClickListener) {
        this.clickListener = clickListener
    }

    inner class SubmitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSubmit(mySubmit: Exam.Progress.Submit) {
            itemView.apply {
                // datetime_submit is normalized once, and that string serves both the date and the
                // time parts below.
                val utcTimeStr = mySubmit.datetime_submit
                val normalizedStr = DateTimeUtil.normalizeDateTime(utcTimeStr)

                // Visibility is set in both branches, so a recycled row does not keep the regrade
                // badge from an earlier submission.
                if (mySubmit.is_regrade) {
                    findViewById<LinearLayout>(ViewIds.layoutRegrade).visibility =
                        View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvRegrade).text =
                        dataManager.getDict("regraded")
                } else {
                    findViewById<LinearLayout>(ViewIds.layoutRegrade).visibility =
                        View.GONE
                }

                // For example, if the "test_round" dictionary text is "Round" and number_submit is
                // 2, the label reads "Round 2".
                findViewById<TextViewCustom>(ViewIds.tvTestRound)
                    .text = String.format(
                    "%s %d",
                    dataManager.getDict("test_round"),
                    mySubmit.number_submit
                )
                findViewById<TextViewCustom>(ViewIds.tvTestRound)
                    .setTextColorHex(
                        dataManager.getPrimaryColor()
                    )

                // Produces "<submission_time text> : <date>, <time>", with the date and time taken
                // from the same normalized string.
                findViewById<TextViewCustom>(ViewIds.tvSubmissionTime)
                    .text =
                    String.format(
                        "%s : %s, %s",
                        dataManager.getDict("submission_time"),
                        DateTimeUtil.formatDisplayDate(
                            normalizedStr
                        ),
                        DateTimeUtil.formatTimeOfDay(
                            normalizedStr
                        )
                    )


                // Result and score announcement of this submission
                val questionHintView = QuestionHintView(activity, dataManager)
                val resultLayout = findViewById<LinearLayout>(ViewIds.layoutResult)
                val resultLabel = findViewById<TextViewCustom>(ViewIds.tvResult)
                val scoreAnnouncementLabel = findViewById<TextViewCustom>(ViewIds.tvScoreAnnouncement)
                val statusLabel = findViewById<TextViewCustom>(ViewIds.tvStatus)
                // A new QuestionHintView is made on every bind and receives the submission
                // together with the result layout and the three labels found above.
                questionHintView.bindResult(
                    mySubmit,
                    resultLayout, resultLabel, scoreAnnouncementLabel, statusLabel
                )

                val greyColor = ContextCompat.getColor(context, R.color.gray)
                findViewById<ImageView>(ViewIds.icScore)
                    .setColorFilter(greyColor)

                // When content_period_answer_key is null, tvAnswerKey is hidden, so a recycled
                // row does not keep the link from an earlier submission.
                if(mySubmit.content_period_answer_key != null) {
                    // is_active is read with !!, so an answer-key period that exists but has a
                    // null is_active throws a NullPointerException.
                    if(mySubmit.content_period_answer_key?.is_active!!) {
                        findViewById<TextViewCustom>(ViewIds.tvAnswerKey)
                            .visibility = View.VISIBLE
                        findViewById<TextViewCustom>(ViewIds.tvAnswerKey).text =
                            Html.fromHtml(
                                "<u>${dataManager.getDict("answer_key")}</u>"
                            )
                        // Tapping the underlined link passes the whole submission to
                        // onViewAnswerKey.
                        findViewById<TextViewCustom>(ViewIds.tvAnswerKey)
                            .setOnClickListener {
                                clickListener.onViewAnswerKey(mySubmit)
                            }
                    } else {
                        findViewById<TextViewCustom>(ViewIds.tvAnswerKey)
                            .visibility = View.GONE
                    }
                } else {
                    findViewById<TextViewCustom>(ViewIds.tvAnswerKey)
                        .visibility = View.GONE
                }

                // A tap passes the submission id, its round number and whether the announcement
                // period is active; a missing announcement period counts as false.
                findViewById<ImageView>(ViewIds.icScore).setOnClickListener {
                    clickListener.onViewScore(mySubmit.id, mySubmit.number_submit,
                        mySubmit.content_period_announcement?.is_active ?: false)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmitViewHolder {
        // Every row inflates vh_exam_post_summary_item, and viewType is ignored because there is
        // only one row kind.
        val itemView = ViewInflater.inflate(parent, R.layout.vh_exam_post_summary_item)
        return SubmitViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SubmitViewHolder, position: Int) {
        val item = examProgressSubmitList[position]
        holder.bindSubmit(item)
    }

    /**
     * Throws UninitializedPropertyAccessException if setData has not run yet.
     */
    override fun getItemCount(): Int = examProgressSubmitList.size

    fun setContext(context: Context) {}
}
