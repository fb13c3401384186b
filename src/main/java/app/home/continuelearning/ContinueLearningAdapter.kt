/*
 * Shows the home screen's continue-learning items as cards and opens the matching detail screen
 * when one is tapped. The owner calls setData with a context that must be an Activity, a
 * DataManager and the list, and this must happen before the RecyclerView asks for items, because
 * those fields are lateinit. onCreateViewHolder inflates a card and onBindViewHolder hands the
 * item to the inner holder. The holder fills in the image, name and progress, and routes clicks by
 * the item's content type code to a launcher that starts the screen from the stored activity.
 */
package app.home.continuelearning

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialFlashCardPreviewActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.ProgressColorUtils
import app.base.ContentTypeConfig
import kotlin.math.roundToInt
import logging.Logger
import style.inflate
import style.setBackgroundDominantColor
import style.loadImage
import con.conicle.aia.betogether.R

class ContinueLearningAdapter : RecyclerView.Adapter<ContinueLearningAdapter.ContinueLearningHolder>() {

    /**
     * Activity that the holder passes to every detail-screen launcher; setData fills it from the
     * same context.
     */
    lateinit var activity: Activity

    lateinit var context: Context

    lateinit var mDataManager: DataManager

    private lateinit var mContinueLearningList: ArrayList<ContinueLearning>

    /**
     * Size captured at the last setData call. getItemCount reports this value, so list changes
     * reach the RecyclerView only through another setData followed by a notify.
     */
    private var itemCount = 0

    override fun onBindViewHolder(holder: ContinueLearningHolder, position: Int) {
        val mContinueLearning = mContinueLearningList[position]
        holder.bind(mContinueLearning)

        // The cast assumes the inflated card already carries RecyclerView layout params; the
        // params, view and position are then handed to LayoutUtils.
        val mLayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams

        LayoutUtils.setMarginsForState(context, mLayoutParams, holder.itemView, position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContinueLearningHolder {
        val view: View = parent.inflate(R.layout.view_card_home_continue_learning)
        return ContinueLearningHolder(view)
    }

    fun setData(context: Context, mDataManager: DataManager, mContinueLearningList: ArrayList<ContinueLearning>) {
        this.context = context
        // Throws ClassCastException if the context is not an Activity, because the launchers below
        // receive this value as an Activity.
        this.activity = context as Activity
        this.mContinueLearningList = mContinueLearningList
        this.mDataManager = mDataManager
        this.itemCount = mContinueLearningList.size
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Inner class so it can read the adapter's activity and mDataManager, which setData must have
     * set before any bind.
     */
    inner class ContinueLearningHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mContinueLearning: ContinueLearning) {

            itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mContinueLearning.content.image)
            itemView.findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(mContinueLearning.content.image)
            itemView.findViewById<TextViewCustom>(ViewIds.textName).text = mContinueLearning.content.name

            val mProgressBar: ProgressBar = itemView.findViewById(ViewIds.progressBar)
            val mPercent: TextViewCustom = itemView.findViewById(ViewIds.textPercent)
            val mStatus: TextViewCustom = itemView.findViewById(ViewIds.textStatus)

            // Missing progress values fall back to defaults: a null status becomes 0 for the
            // colour, a null percent becomes 0, and a null label is looked up as an empty key. The
            // percent is rounded to the nearest integer, so 49.5 shows as 50 and 49.4 as 49.
            ProgressColorUtils.updateProgressStatusPartial(
                mProgressBar,
                mDataManager,
                mPercent,
                mStatus,
                ColorShadeUtils.getProgressColor(mDataManager, mContinueLearning.progress.status ?: 0),
                (mContinueLearning.progress.percent ?: 0.0f).roundToInt(),
                mDataManager.getDict(mContinueLearning.progress.status_label ?: "")
            )

            // The listener is replaced on every bind, so a recycled card opens the item it
            // currently shows.
            itemView.setOnClickListener {
                onItemClick(mContinueLearning)
            }
        }

        private fun onItemClick(mContinueLearning: ContinueLearning) {
            Logger.log("click :: ${mContinueLearning.content_type.code}")
            // Explicit codes are matched first, top to bottom, and only a code that matches none
            // of them is checked against the configured media types. A code that matches nothing
            // produces only the log line above.
            when (mContinueLearning.content_type.code) {
                "course.course" -> {
                    CourseDetailActivity.startCourse(
                        activity,
                        mContinueLearning.content.id
                    )
                }
                "event.event" -> {
                    ClassesDetailActivity.startForContent(
                        activity,
                        mContinueLearning.content.id
                    )
                }
                "learning_path.learningpath" -> {
                    // A null learning-path type is passed as 0.
                    LearningPathScheduleDetailActivity.launch(
                        activity,
                        mContinueLearning.content.id,
                        mContinueLearning.type_learning_path ?: 0
                    )
                }
                "activity.activity" -> {
                    ActivityDetailActivity.startWithFragment(activity, mContinueLearning.content.id)
                }

                "survey.survey" -> {
                    // The survey and exam launchers also receive the same code literal that
                    // selected their branch.
                    SurveyDetailActivity.launchSurvey(
                        activity,
                        mContinueLearning.content.id,
                        "survey.survey"
                    )
                }
                "exam.exam" -> {
                    ExamDetailActivity.startWithExam(
                        activity,
                        mContinueLearning.content.id,
                        "exam.exam"
                    )
                }
                "onboard.onboard" -> {
                    OnboardActivity.start(
                        activity,
                        mContinueLearning.content.id
                    )
                }
                "live.live" -> {
                    LiveDetailActivity.startWithLive(
                        activity,
                        mContinueLearning.content.id
                    )
                }
                "material.article" -> {
                    LearningMaterialArticleDetailActivity.startWithFragment(
                        activity,
                        mContinueLearning.content.id
                    )
                }
                "flashcard.flashcard" -> {
                    LearningMaterialFlashCardPreviewActivity.startWithSlot(
                        activity, mContinueLearning.content.id
                    )
                }

                in ContentTypeConfig.instance.mediaTypes -> {

                    // All media types share one screen, which gets the actual code (empty if null)
                    // together with a constant 1.
                    LearningMaterialDetailActivity.launcher.start(
                        activity,
                        mContinueLearning.content.id,
                        mContinueLearning.content_type.code ?: "",
                        1
                    )

                }


            }
        }
    }
}
