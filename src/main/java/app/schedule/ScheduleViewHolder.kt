/*
 * Binds one schedule dependency row in a RecyclerView and opens the matching detail screen when
 * the row is tapped. bindMaterial reads the type code from the dependency itself, and
 * bindNonMaterial reads it from the nested content. Each bind method colours the ID badge by type,
 * writes a progress label, sets the lock and check icons and installs a click listener. The steps
 * run in a fixed order: badge first, then the progress-driven icons, then the is_display block,
 * which can override those icons. The listener calls openContent. It switches on
 * content.content_type.code and passes learning-path ids whenever content_location is present,
 * plus the shared schedulePathList for some screens.
 */
package app.schedule

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.ContentTypeConfig
import app.ui.ProgressStatus
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.ColorShadeUtils
import util.PercentUtils
import con.conicle.aia.betogether.R
import style.setStrokeHexAndColor
import style.setTextColorHex

/**
 * The holder keeps no per-row state of its own; each bind writes straight into the row views and
 * replaces the click listener. schedulePathList is never modified here and is only handed on to
 * several detail screens in openContent.
 */
class ScheduleViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val schedulePathList: ArrayList<SchedulePath>
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast runs once, when the holder is constructed, and throws ClassCastException if the
     * Context passed in is not an Activity. Every screen start in openContent uses this value.
     */
    private var activity: Activity = context as Activity


    /**
     * Call this for every bind, because it both sets and resets views on a recycled holder.
     * mDependency.content must be non-null, or the first line throws before any view changes.
     * mDependency.content_type must also be non-null, or the switch below throws.
     */
    fun bindMaterial(mDependency: Dependency) {
        // This value stays as the badge colour when the type code matches no branch of the when
        // below, for example "video.external".
        var typeText = itemView.resources.getString(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text =
            mDependency.content!!.name
        // Chooses the badge colour from DataManager by type code. Event and event program share
        // the event colour. Video splits on content.type: 1 takes the video colour, and any other
        // value, including null, takes the YouTube colour.
        when (mDependency.content_type!!.code) {
            "material.pdf" -> typeText = mDataManager.getMaterialDocumentColor()
            "material.article" -> typeText = mDataManager.getMaterialArticleColor()
            "event.event" -> typeText = mDataManager.getContentEventColor()
            "audio.audio" -> typeText = mDataManager.getMaterialAudioColor()
            "exam.exam" -> typeText = mDataManager.getContentExamColor()
            "video.video" -> typeText =
                if (mDependency.content.type == 1) mDataManager.getMaterialVideoColor()
                else mDataManager.getMaterialYoutubeColor()
            "onboard.onboard" -> typeText = mDataManager.getContentOnboardColor()
            "course.course" -> typeText = mDataManager.getContentCourseColor()
            "learning_path.learningpath" -> typeText = mDataManager.getContentLearningPathColor()
            "activity.activity" -> typeText = mDataManager.getContentActivityColor()
            "survey.survey" -> typeText = mDataManager.getContentSurveyColor()
            "event_program.eventprogram" -> typeText = mDataManager.getContentEventColor()
            else -> {}
        }
        // The badge text is the dictionary entry for "id", a colon and the content code. For
        // example, if getDict returns "ID" and the code is "C-12", the badge reads "ID : C-12". A
        // null code formats as text, but the check below hides the badge in that case.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text =
            String.format("%s : %s", mDataManager.getDict("id"), mDependency.content.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorHex(typeText)
        // The same colour goes on both the text and the stroke, with 2 as the stroke argument, so
        // the badge outline matches its text.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setStrokeHexAndColor(2, typeText)
        // A null or empty code hides the badge. Both branches set visibility so that a badge
        // hidden by an earlier row shows again.
        if ((mDependency.content.code == null) || (mDependency.content.code.isEmpty())) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.VISIBLE
        }
        //In case there is no progress on schedule
        itemView.findViewById<ImageView>(ViewIds.ivCheck)
            .setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))
        // With no progress, the row reads as not enrolled. Only onboard rows get the lock here;
        // for other types, lock and check visibility are left as they were until the is_display
        // block below.
        if (mDependency.progress == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                .text = mDataManager.getDict("unenroll")
            //handle onboard content type separately
            if (mDependency.content_type!!.code == "onboard.onboard") {
                itemView.findViewById<ImageView>(ViewIds.ivLock)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.gray
                        )
                    )
                // An unenrolled onboard row shows a gray lock and hides the check before
                // is_display is looked at.
                itemView.findViewById<LinearLayout>(ViewIds.layoutLock).visibility =
                    View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.ivCheck).visibility = View.GONE
            }
        } else {
            //In case there is a progress on schedule
            itemView.findViewById<LinearLayout>(ViewIds.layoutLock).visibility =
                View.GONE
            // Once progress exists, the check replaces the lock. The is_display block can still
            // reverse this.
            itemView.findViewById<ImageView>(ViewIds.ivCheck)
                .visibility = View.VISIBLE
            // Each branch writes a label followed by a whole percent. A code outside all these
            // lists leaves the tvProgress text and colour as the previous bind left them.
            when (mDependency.content_type!!.code) {
                "event_program.eventprogram" -> {
                    // The text colour comes from the numeric status, with a null status treated as
                    // 0.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                        .setTextColorHex(
                            ColorShadeUtils
                                .getProgressColor(
                                    mDataManager,
                                    mDependency.progress!!.status ?: 0
                                )
                        )
                    // Statuses 21, -5 and -2 take this branch. The label is the dictionary entry
                    // for status_label, with an empty key when it is null. The number is
                    // PercentUtils.toPercent of percent, with 0f when it is null. For example, a
                    // label of "Passed" and a value of 100 give "Passed 100%".
                    if ((mDependency.progress!!.status == 21) or (mDependency.progress!!.status == -5) or (mDependency.progress!!.status == -2)) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            mDataManager.getDict(mDependency.progress!!.status_label
                                ?: ""),
                            PercentUtils.toPercent(mDependency.progress!!.percent ?: 0f)
                        )
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            mDataManager.getDict(mDependency.progress!!.status_label
                                ?: ""),
                            PercentUtils.toPercent(mDependency.progress!!.percent ?: 0f)
                        )
                    }
                }
                "event.event" -> {
                    // The completed count adds user check-ins, submitted required surveys and
                    // passed required exams. The total adds required check-ins, submitted and
                    // unsubmitted required surveys, and submitted and unsubmitted required exams.
                    // Each null counts as 0. Example: user_check_in 1,
                    // count_submit_survey_required 1 and count_pass_exam_required 0 give 2;
                    // count_check_in 2, one submitted survey, one submitted exam and no
                    // unsubmitted ones give 4.
                    val progressStatus = ProgressStatus(
                        itemView.context,
                        mDataManager,
                        mDependency.progress!!,
                        (mDependency.progress!!.user_check_in ?: 0) + (mDependency.progress!!.count_submit_survey_required
                                ?: 0) + (mDependency.progress!!.count_pass_exam_required
                                ?: 0),
                        (mDependency.progress!!.count_check_in ?: 0) + (mDependency.progress!!.count_submit_survey_required
                                ?: 0) + (mDependency.progress!!.count_submit_exam_required
                                ?: 0) + (mDependency.progress!!.count_unsubmit_survey_required
                                ?: 0) + (mDependency.progress!!.count_unsubmit_exam_required
                                ?: 0)
                    )
                    // The number shown is the percent ProgressStatus derives from those two
                    // counts, not the percent value from the progress object.
                    progressStatus.bindPercentText(
                        itemView.findViewById(ViewIds.tvProgress),
                        progressStatus.percent
                    )
                }
                "exam.exam" -> {
                    // Exam rows pass material counts to ProgressStatus. Only its colour, its
                    // status text and, for three statuses, its percent are used.
                    val progressStatus = ProgressStatus(
                        itemView.context,
                        mDataManager,
                        mDependency.progress!!,
                        mDependency.progress!!.count_material_complete,
                        mDependency.progress!!.count_material
                    )
                    // The colour here comes from ProgressStatus.color, not from ColorShadeUtils as
                    // in the status-driven branches.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                        .setTextColorHex(progressStatus.color)
                    // Status 0 shows 0%. Statuses 21, -5 and -2 show the computed percent. Every
                    // other status shows 100%, so status 1 reads "<statusText> 100%". A null
                    // status fails every comparison, lands in the last branch and also shows 100%.
                    if (mDependency.progress!!.status == 0) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text =
                            String.format("%s %d%%", progressStatus.statusText, 0)
                    } else if ((mDependency.progress!!.status == 21) or (mDependency.progress!!.status == -5) or (mDependency.progress!!.status == -2)) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text =
                            String.format(
                                "%s %d%%",
                                progressStatus.statusText,
                                progressStatus.percent
                            )
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            progressStatus.statusText,
                            100
                        )
                    }
                }
                "learning_path.learningpath", "course.course", "activity.activity", "onboard.onboard" -> {
                    // Unlike the event row, the text uses the server percent truncated toward
                    // zero, so 66.9 shows as 66. A null percent shows as 0.
                    val progressStatus = ProgressStatus(
                        itemView.context,
                        mDataManager,
                        mDependency.progress!!,
                        mDependency.progress!!.count_material_complete,
                        mDependency.progress!!.count_material
                    )
                    // bindPercentText receives the truncated progress percent here rather than
                    // progressStatus.percent, so the material counts given above do not decide the
                    // number.
                    progressStatus.bindPercentText(
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress),
                        (mDependency.progress!!.percent ?: 0f).toInt()
                    )
                }
                "material.pdf", "material.article", "video.video", "video.external", "audio.audio" -> {
                    // Document, article, video, external video and audio rows use the status
                    // colour plus a label-and-percent text, driven by status, status_label and
                    // percent.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                        .setTextColorHex(
                            ColorShadeUtils
                                .getProgressColor(
                                    mDataManager,
                                    mDependency.progress!!.status ?: 0
                                )
                        )
                    // Statuses 21, -5 and -2 take this branch; the text is built from the
                    // dictionary label and the toPercent value, as in the event-program branch.
                    if ((mDependency.progress!!.status == 21) or (mDependency.progress!!.status == -5) or (mDependency.progress!!.status == -2)) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            mDataManager.getDict(mDependency.progress!!.status_label
                                ?: ""),
                            PercentUtils.toPercent(mDependency.progress!!.percent ?: 0f)
                        )
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            mDataManager.getDict(mDependency.progress!!.status_label
                                ?: ""),
                            PercentUtils.toPercent(mDependency.progress!!.percent ?: 0f)
                        )
                    }
                }
                "survey.survey" -> {
                    // Survey rows follow the same status colour and label-and-percent rules as
                    // material rows.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                        .setTextColorHex(
                            ColorShadeUtils
                                .getProgressColor(
                                    mDataManager,
                                    mDependency.progress!!.status ?: 0
                                )
                        )
                    // A null status_label looks up an empty dictionary key, and a null percent is
                    // formatted as 0f before conversion.
                    if ((mDependency.progress!!.status == 21) or (mDependency.progress!!.status == -5) or (mDependency.progress!!.status == -2)) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            mDataManager.getDict(mDependency.progress!!.status_label
                                ?: ""),
                            PercentUtils.toPercent(mDependency.progress!!.percent ?: 0f)
                        )
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            mDataManager.getDict(mDependency.progress!!.status_label
                                ?: ""),
                            PercentUtils.toPercent(mDependency.progress!!.percent ?: 0f)
                        )
                    }
                }
            }
        }
        // This block runs after the progress block on purpose: when is_display is set, it decides
        // lock and check visibility whatever was set above. For example, an onboard row with no
        // progress but is_display true ends with the lock hidden and the check shown. A null
        // is_display leaves the earlier choice in place.
        if (mDependency.content!!.is_display != null) {
            // True hides the lock and shows the check.
            if (mDependency.content.is_display!!) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutLock).visibility =
                    View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivCheck)
                    .visibility = View.VISIBLE
            } else {
                //plug on card
                itemView.findViewById<ImageView>(ViewIds.ivLock)
                    .setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))
                itemView.findViewById<LinearLayout>(ViewIds.layoutLock).visibility =
                    View.VISIBLE
                //check box
                itemView.findViewById<ImageView>(ViewIds.ivCheck)
                    .visibility = View.GONE
            }
        }
        //check if user is enrolled on the schedule or not
        itemView.setOnClickListener {
            // setOnClickListener replaces the listener of the previous bind, and the lambda
            // captures this mDependency. With progress present, a tap opens content only when
            // is_display is true; false or null does nothing.
            if (mDependency.progress!=null) {
                if (mDependency.content.is_display == true) {
                    openContent(mDependency)
                }
            }else{
                // Without progress, a tap needs is_display to be true and the code to be one of
                // those listed. Onboard, survey and "video.external" rows are not listed, so
                // tapping them does nothing.
                if (mDependency.content.is_display!=null && mDependency.content.is_display == true) {
                    // This switch reads mDependency.content_type, but openContent switches on
                    // mDependency.content.content_type. Both must be non-null for a material row
                    // to open, or openContent throws on its !!.
                    when (mDependency.content_type.code) {
                        "material.pdf","material.article","video.video","audio.audio",
                        "event.event","exam.exam","event_program.eventprogram",
                        "course.course","learning_path.learningpath","activity.activity"-> {
                            openContent(mDependency)
                        }
                        else->{
                        }
                    }
                }
            }
        }

    }

    /**
     * Follows the same flow as bindMaterial, but the type code comes from
     * mDependency.content.content_type. The name gets a bullet prefix, so "Safety Quiz" shows as
     * "• Safety Quiz". Material codes have no colour branch and no progress branch here.
     */
    fun bindNonMaterial(mDependency: Dependency) {
        // Kept as the badge colour for any code without a branch below, which here includes every
        // material code such as "material.pdf".
        var typeText = itemView.resources.getString(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvName)
            .text = java.lang.String.format("%s %s", "•", mDependency.content!!.name)
        // The nested content_type must be non-null, or the !! throws after the name has already
        // been written.
        when (mDependency.content.content_type!!.code) {
            "event.event" -> typeText = mDataManager.getContentEventColor()
            "exam.exam" -> typeText = mDataManager.getContentExamColor()
            "onboard.onboard" -> typeText = mDataManager.getContentOnboardColor()
            "course.course" -> typeText = mDataManager.getContentCourseColor()
            "learning_path.learningpath" -> typeText = mDataManager.getContentLearningPathColor()
            "activity.activity" -> typeText = mDataManager.getContentActivityColor()
            "survey.survey" -> typeText = mDataManager.getContentSurveyColor()
            "event_program.eventprogram" -> typeText = mDataManager.getContentEventColor()
            else -> {}
        }
        // Badge text, colour and stroke follow the same rules as in bindMaterial. A null code
        // still formats as text before the visibility check hides it.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text =
            String.format("%s : %s", mDataManager.getDict("id"), mDependency.content.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorHex(typeText)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setStrokeHexAndColor(2, typeText)
        // As in bindMaterial, both branches set the badge visibility, because a recycled holder
        // may have hidden it before.
        if ((mDependency.content.code == null) || (mDependency.content.code.isEmpty()))
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        else
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.VISIBLE
        //In case there is no progress on schedule
        itemView.findViewById<ImageView>(ViewIds.ivCheck)
            .setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))
        // With no progress, the row reads as not enrolled. Only onboard rows are locked here;
        // other codes keep their lock and check visibility until the is_display block decides.
        if (mDependency.progress == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                .text = mDataManager.getDict("unenroll")
            //handle onboard content type separately
            if (mDependency.content.content_type!!.code == "onboard.onboard") {
                itemView.findViewById<ImageView>(ViewIds.ivLock)
                    .setColorFilter(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.gray
                        )
                    )
                itemView.findViewById<LinearLayout>(ViewIds.layoutLock).visibility =
                    View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.ivCheck).visibility = View.GONE
            }
        } else {
            //In case there is a progress on schedule
            itemView.findViewById<LinearLayout>(ViewIds.layoutLock).visibility =
                View.GONE
            // Progress present: the lock is hidden and the check shown, subject to is_display
            // below.
            itemView.findViewById<ImageView>(ViewIds.ivCheck)
                .visibility = View.VISIBLE
            // Event program and survey share the status-driven branch. Codes with no branch, such
            // as "material.pdf", leave the tvProgress text and colour unchanged.
            when (mDependency.content.content_type!!.code) {
                "event_program.eventprogram", "survey.survey" -> {
                    // A null status is treated as 0 for the colour lookup.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                        .setTextColorHex(
                            ColorShadeUtils
                                .getProgressColor(
                                    mDataManager,
                                    mDependency.progress!!.status ?: 0
                                )
                        )
                    // Statuses 21, -5 and -2 take this branch; the text is the dictionary label
                    // for status_label followed by the toPercent value of percent.
                    if ((mDependency.progress!!.status == 21) or (mDependency.progress!!.status == -5) or (mDependency.progress!!.status == -2)) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            mDataManager.getDict(mDependency.progress!!.status_label
                                ?: ""),
                            PercentUtils.toPercent(mDependency.progress!!.percent ?: 0f)
                        )
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            mDataManager.getDict(mDependency.progress!!.status_label
                                ?: ""),
                            PercentUtils.toPercent(mDependency.progress!!.percent ?: 0f)
                        )
                    }
                }
                "event.event" -> {
                    // Uses the same completed and total sums as the event branch of bindMaterial.
                    // count_submit_survey_required appears in both sums, and each null counts as
                    // 0.
                    val progressStatus = ProgressStatus(
                        itemView.context,
                        mDataManager,
                        mDependency.progress!!,
                        (mDependency.progress!!.user_check_in ?: 0) + (mDependency.progress!!.count_submit_survey_required
                                ?: 0) + (mDependency.progress!!.count_pass_exam_required
                                ?: 0),
                        (mDependency.progress!!.count_check_in ?: 0) + (mDependency.progress!!.count_submit_survey_required
                                ?: 0) + (mDependency.progress!!.count_submit_exam_required
                                ?: 0) + (mDependency.progress!!.count_unsubmit_survey_required
                                ?: 0) + (mDependency.progress!!.count_unsubmit_exam_required
                                ?: 0)
                    )
                    // The shown percent is the one ProgressStatus derives from the two sums.
                    progressStatus.bindPercentText(
                        itemView.findViewById(ViewIds.tvProgress),
                        progressStatus.percent
                    )
                }
                "exam.exam" -> {
                    // Exam rows build ProgressStatus from material counts and take its colour and
                    // status text.
                    val progressStatus = ProgressStatus(
                        itemView.context,
                        mDataManager,
                        mDependency.progress!!,
                        mDependency.progress!!.count_material_complete,
                        mDependency.progress!!.count_material
                    )
                    itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                        .setTextColorHex(progressStatus.color)
                    // Status 0 shows 0%, and 21, -5 and -2 show progressStatus.percent. Anything
                    // else, null included, shows 100%.
                    if (mDependency.progress!!.status == 0) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text =
                            String.format("%s %d%%", progressStatus.statusText, 0)
                    } else if ((mDependency.progress!!.status == 21) or (mDependency.progress!!.status == -5) or (mDependency.progress!!.status == -2)) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text =
                            String.format(
                                "%s %d%%",
                                progressStatus.statusText,
                                progressStatus.percent
                            )
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                            .text = String.format(
                            "%s %d%%",
                            progressStatus.statusText,
                            100
                        )
                    }
                }
                "learning_path.learningpath", "course.course", "activity.activity", "onboard.onboard" -> {
                    // A null percent shows as 0. The fractional part is truncated before the
                    // percent is shown.
                    val progressStatus = ProgressStatus(
                        itemView.context,
                        mDataManager,
                        mDependency.progress!!,
                        mDependency.progress!!.count_material_complete,
                        mDependency.progress!!.count_material
                    )
                    progressStatus.bindPercentText(
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress),
                        (mDependency.progress!!.percent ?: 0f).toInt()
                    )
                }
            }
        }
        // As in bindMaterial, a non-null is_display overrides the lock and check visibility chosen
        // above; null leaves it unchanged.
        if (mDependency.content!!.is_display != null) {
            if (mDependency.content.is_display!!) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutLock).visibility =
                    View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivCheck)
                    .visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivLock)
                    .setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))
                itemView.findViewById<LinearLayout>(ViewIds.layoutLock).visibility =
                    View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.ivCheck)
                    .visibility = View.GONE
            }
        }
        //check if user is enrolled on the schedule or not
        itemView.setOnClickListener {
            // With progress present, only is_display true opens content.
            if (mDependency.progress!=null) {
                if (mDependency.content.is_display == true) {
                    openContent(mDependency)
                }
            }else{
                // Without progress, only event, exam, course, learning path, activity and event
                // program rows open. Onboard and survey rows need progress before a tap does
                // anything.
                if (mDependency.content.is_display!=null && mDependency.content.is_display == true) {
                    when (mDependency.content.content_type.code) {
                        "event.event","exam.exam",
                        "course.course","learning_path.learningpath","activity.activity","event_program.eventprogram"-> {
                            openContent(mDependency)
                        }
                        else->{
                        }
                    }
                }
            }
        }

    }

    /**
     * content and its content_type must be non-null, or the !! throws. For most codes, a non-null
     * content_location selects the learning-path variant, with each missing id inside it sent as
     * 0. A null location opens the standalone screen with just the content id.
     */
    fun openContent(mDependency: Dependency) {
        when (mDependency.content!!.content_type!!.code) {
            "event.event" -> {
                // With a location, the class detail receives the path and section ids, the path
                // type and the literal content type "learning_path.learningpath".
                if (mDependency.content.content_location != null) {
                    //cek if it's on learning path content
                    //hit non sync detail
                    ClassesDetailActivity.start(
                        activity,
                        mDependency.content.id,
                        mDependency.content.content_location.learning_path_id
                            ?: 0,
                        mDependency.content.content_location.learning_path_section_id
                            ?: 0,
                        learningPathType = mDependency.content.content_location.type_learning_path
                            ?: 0,
                        contentType = "learning_path.learningpath"
                    )
                } else {
                    // Without a location, only the content id is passed.
                    ClassesDetailActivity.startForContent(
                        activity,
                        mDependency.content.id
                    )
                }
            }
            "course.course" -> {
                // The course screen also receives slot_id when there is a location, defaulting to
                // 0.
                if (mDependency.content.content_location != null) {
                    CourseDetailActivity.startWithSchedule(
                        activity,
                        mDependency.content.id,
                        learningPathId = mDependency.content.content_location.learning_path_id
                            ?: 0,
                        learningPathSectionId = mDependency.content.content_location.learning_path_section_id
                            ?: 0,
                        slotId = mDependency.content.content_location.slot_id
                            ?: 0,
                        learningPathType = mDependency.content.content_location.type_learning_path
                            ?: 0
                    )
                } else {
                    CourseDetailActivity.startCourse(
                        activity,
                        mDependency.content.id
                    )
                }
            }
            "learning_path.learningpath" -> {
                //hit Learning Path Schedule
                LearningPathScheduleDetailActivity.launch(
                    activity,
                    mDependency.content.id,
                    0
                )
            }
            "onboard.onboard" -> {
                // Onboard ignores content_location and always opens with the content id alone.
                OnboardActivity.start(
                    activity,
                    mDependency.content.id
                )
            }
            "exam.exam" -> {
                // With a location, the exam screen gets path, section and slot ids and the
                // learning-path content type; without one, it gets the literal "exam.exam".
                if (mDependency.content.content_location != null) {
                    ExamDetailActivity.start(
                        activity,
                        learningPathId = mDependency.content.content_location.learning_path_id
                            ?: 0,
                        learningPathSectionId = mDependency.content.content_location.learning_path_section_id
                            ?: 0,
                        examId = mDependency.content.id,
                        slotId = mDependency.content.content_location.slot_id
                            ?: 0,
                        contentType = "learning_path.learningpath"
                    )
                } else {
                    // The standalone exam start passes the content id as the exam id.
                    ExamDetailActivity.startWithExam(
                        activity,
                        mDependency.content.id,
                        "exam.exam"
                    )
                }
            }
            "activity.activity" -> {
                // With a location, the activity screen gets path, section, type and slot ids, each
                // defaulting to 0.
                if (mDependency.content.content_location != null) {
                    ActivityDetailActivity.start(
                        activity,
                        mDependency.content.id,
                        learningPathId = mDependency.content.content_location.learning_path_id
                            ?: 0,
                        learningPathSectionId = mDependency.content.content_location.learning_path_section_id
                            ?: 0,
                        learningPathType = mDependency.content.content_location.type_learning_path
                            ?: 0,
                        slotId = mDependency.content.content_location.slot_id
                            ?: 0
                    )
                } else {
                    ActivityDetailActivity.startWithFragment(
                        activity,
                        mDependency.content.id
                    )
                }
            }
            "event_program.eventprogram" -> {
                //Check if it on learning path or not
                if (mDependency.content.content_location != null) {
                    //No events in the program yet
                    if (mDependency.content.event_list.isNullOrEmpty()) {
                        // A null or empty event_list still opens the sync progress screen, with a
                        // new empty list and without schedulePathList.
                        SyncProgressActivity.startForEvents(
                            activity,
                            ArrayList<Content.Event>(),
                            mDependency.content.content_location.learning_path_id ?: 0,
                            mDependency.content.content_location.learning_path_section_id ?: 0,
                            mDependency.content.id,
                            mDependency.content.content_location.type_learning_path ?: 0,
                            mDependency.content.name
                        )
                    } else if (mDependency.content.event_list!!.filter {
                            // An event counts as enrolled only when its label equals
                            // "content_label_enrolled". If several match, the first in list order
                            // is opened.
                            it.label == "content_label_enrolled"
                        }.size > 0) {
                        //go to sync detail in event program by click the card
                        val selectedEvent =
                            mDependency.content.event_list!!.filter { it.label == "content_label_enrolled" }
                                .first()
                        // Opens the class detail for the enrolled event, passing the event id, the
                        // program's content id, true and schedulePathList. A null event id throws
                        // here.
                        ClassesDetailActivity.start(
                            activity,
                            selectedEvent.id!!,
                            mDependency.content.content_location!!.learning_path_id
                                ?: 0,
                            mDependency.content.content_location!!.learning_path_section_id
                                ?: 0,
                            mDependency.content.id,
                            mDependency.content.content_location!!.type_learning_path
                                ?: 0,
                            "learning_path.learningpath",
                            true,
                            schedulePathList
                        )
                    } else {
                        //If user not enrolled, go to sync progress
                        SyncProgressActivity.startForEvents(
                            activity,
                            mDependency.content.event_list,
                            mDependency.content.content_location!!.learning_path_id
                                ?: 0,
                            mDependency.content.content_location!!.learning_path_section_id
                                ?: 0,
                            mDependency.content.id,
                            mDependency.content.content_location!!.type_learning_path
                                ?: 0,
                            mDependency.content.name ?: "",
                            schedulePathList
                        )
                    }
                } else {
                    //If card is not on learning path, just call the activity from schedule
                    ClassesProgramDetailActivity.start2(
                        activity,
                        mDependency.content.id
                    )
                }
            }
            "survey.survey" -> {
                // The learning-path call also passes slot_id, defaulting to 0. The standalone call
                // sends only the id and the literal "survey.survey".
                if (mDependency.content.content_location != null) {
                    // learning_path_id and learning_path_section_id are passed twice: once
                    // positionally as the content and section ids and once as the path ids.
                    SurveyDetailActivity.launchWithSchedule(
                        activity,
                        mDependency.content.id,
                        mDependency.content.content_location.learning_path_id
                            ?: 0,
                        mDependency.content.content_location.learning_path_section_id
                            ?: 0,
                        learningPathId = mDependency.content.content_location.learning_path_id
                            ?: 0,
                        learningPathSectionId = mDependency.content.content_location.learning_path_section_id
                            ?: 0,
                        contentType = "learning_path.learningpath",
                        slotId = mDependency.content.content_location.slot_id
                            ?: 0
                    )
                } else {
                    //survey from schedule
                    SurveyDetailActivity.launchSurvey(
                        activity,
                        mDependency.content.id,
                        "survey.survey"
                    )
                }
            }
            "material.article" -> {
                // With a location, the article screen receives path and section ids, the path
                // type, true and schedulePathList; slot_id is not passed.
                if (mDependency.content.content_location != null) {
                    LearningMaterialArticleDetailActivity.startFromSchedule(
                        activity,
                        mDependency.content.id,
                        mDependency.content.content_location.learning_path_id
                            ?: 0,
                        mDependency.content.content_location.learning_path_section_id
                            ?: 0,
                        mDependency.content.content_location.type_learning_path
                            ?: 0,
                        true,
                        schedulePathList
                    )
                } else {
                    //article from schedule
                    LearningMaterialArticleDetailActivity.startWithFragment(
                        activity,
                        mDependency.content.id
                    )
                }
            }
            else -> {
                // Any type not matched above opens the generic material detail only when
                // ContentTypeConfig.mediaTypes lists it. Any other code makes the click do
                // nothing.
                if (ContentTypeConfig.instance.mediaTypes
                        .contains(mDependency.content.content_type?.code)
                ) {
                    // content_location may be null on this path, so the ids use safe calls and
                    // fall back to 0. The type code falls back to an empty string, and the screen
                    // always receives 1, true and schedulePathList.
                    LearningMaterialDetailActivity.start(
                        activity,
                        mDependency.content.id,
                        mDependency.content.content_type?.code ?: "",
                        1,
                        mDependency.content.content_location?.learning_path_id
                            ?: 0,
                        mDependency.content.content_location?.learning_path_section_id
                            ?: 0,
                        mDependency.content.content_location?.type_learning_path ?: 0,
                        true,
                        schedulePathList
                    )
                }
            }
        }
    }
}
