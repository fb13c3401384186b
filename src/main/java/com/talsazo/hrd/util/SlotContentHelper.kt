/*
 * Turns the slot, content and transaction data of a class, course or learning-path schedule into
 * list-row state, icons and labels, and opens the matching detail screen when a slot is tapped.
 * The object holds no fields, so every method works only from its arguments. Content-type code
 * strings such as "video.video" drive the logic throughout. getSlotIconRes and getContentTypeCode
 * translate them into a drawable or an integer code. The bind methods write text, tint and
 * visibility into caller-owned views using DataManager dictionary lookups. openCourseMaterial
 * branches on getContentTypeCode's integers, so the two must stay in step.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.ContentTypeConfig
import app.download.ContentListener
import app.ui.ChoiceFormatter
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.SessionMaterial
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialFlashCardPreviewActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.NewMaterialDocActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm.MaterialScormActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import con.conicle.aia.betogether.R
import java.text.MessageFormat
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorHex
import logging.Logger

/**
 * A stateless singleton that also serves as a ConfirmDialog listener; both callbacks below do
 * nothing, so a dialog bound to it has no effect on confirm or cancel.
 */
object SlotContentHelper : ConfirmDialog.ConfirmListener {

    /**
     * Returns a code from 0 to 5. With an open transaction it is 5 when some dependency is
     * unfinished, otherwise 4. Without one: a preview slot gives 0 when all dependencies are done
     * and 1 when not, and any other slot gives 2 or 3 the same way. Example: closed transaction,
     * not a preview, two dependencies with statuses 30 and 300 gives one unfinished, so 3.
     */
    fun getSlotState(mSlot: Slot, transaction: Transaction?): Int {
        val state: Int
        // A status of -2 on the transaction or on its progress sends it to the closed branch even
        // if isTransactionOpen returns true; a null transaction passes both -2 checks, so it
        // depends only on isTransactionOpen.
        if (EnrollmentHelper.isTransactionOpen(transaction) &&
            transaction?.status != -2 &&
            transaction?.progress?.status != -2) {
            // A dependency counts as unfinished only when its progress is non-null and its status
            // is neither 30 nor 300; a dependency with null progress never blocks here.
            if (mSlot.dependency_list != null && mSlot.dependency_list?.size != 0 && mSlot.dependency_list?.filter {
                    it.progress != null && it.progress?.status != 30 && it.progress?.status != 300
                }?.size != 0) {
                state = 5
            } else {
                state = 4
            }
        } else {
            // Closed-transaction branch: the result depends on the preview flag and on whether the
            // dependencies are done.
            if (mSlot.dependency_list != null && mSlot.dependency_list?.size != 0) {
                // Unlike the open branch, only status 30 counts as done here, so a dependency at
                // status 300 is still counted as unfinished; null progress is again skipped.
                val mSlotDependencyListNOT100 = mSlot.dependency_list?.filter {
                    it.progress != null && it.progress?.status != 30
                }
                val countSlotNot100 = mSlotDependencyListNOT100?.size ?: 0

                // A null is_preview is treated the same as false.
                if (mSlot.is_preview != null && mSlot.is_preview!!) {
                    state = if (countSlotNot100 == 0) 0 else 1
                } else {
                    state = if (countSlotNot100 == 0) 2 else 3
                }
            } else {
                // With no dependencies (null or empty list), a preview slot gives 1 rather than 0,
                // the same value as a preview with unfinished dependencies; a non-preview slot
                // gives 3.
                state = if (mSlot.is_preview != null && mSlot.is_preview!!) 1 else 3
            }
        }
        return state
    }

    override fun onConfirm(textHeader: String) {}

    override fun onCancel2() {}

    /**
     * Starts from the activity icon, so a null or unrecognized code keeps that icon. videoType
     * matters only for "video.video", where 2 selects the YouTube icon and any other value,
     * including the default 0, selects the plain video icon.
     */
    fun getSlotIconRes(contentType: String?, videoType: Int = 0): Int {
        var res : Int = R.drawable.ic_v2_activity
        when (contentType) {
            "activity.activity" -> {
                res = R.drawable.ic_v2_activity
            }
            "material.pdf" -> {
                res = R.drawable.ic_v2_document
            }
            "material.weblink" -> {
                res = R.drawable.ic_v2_weblinks
            }
            "material.filedownload" -> {
                res = R.drawable.ic_v2_file_download
            }
            "scorm.scorm" -> {
                res = R.drawable.ic_v2_scrom_file
            }
            "audio.audio" -> {
                res = R.drawable.ic_v2_audio
            }
            "video.video" -> {
                res = if (videoType == 2){
                    R.drawable.ic_v2_youtube
                }else{
                    R.drawable.ic_v2_video
                }
            }
            "exam.exam" -> {
                res = R.drawable.ic_v2_test
            }

            "material.article" -> {
                res = R.drawable.ic_v2_article
            }

            "select_all" -> {
                res = R.drawable.ic_v2_add
            }

            "event.event" -> {
                res = R.drawable.ic_v2_class
            }

            "course.course" -> {
                res = R.drawable.ic_v2_course
            }

            "event_program.eventprogram" -> {
                res = R.drawable.ic_v2_class_program
            }

            "learning_path.learningpath" -> {
                res = R.drawable.ic_v2_learning_path
            }

            "learning_content.learningcontent" -> {
                res = R.drawable.ic_v2_learning_material
            }

            "survey.survey" -> {
                res = R.drawable.ic_v2_survey
            }

            "material.image" -> {
                res = R.drawable.ic_insert
            }

            "live.live" -> {
                res = R.drawable.ic_v2_live
            }

            "flashcard.flashcard" -> {
                res = R.drawable.ic_v2_flashcard_black
            }

            "public_learning.solvofen" -> {
                res = R.drawable.ic_v2_public_learning
            }

            "course.coniclex" -> {
                res = R.drawable.ic_v2_talsazo_x
            }
        }
        return  res
    }

    /**
     * Builds a bullet list with one line per unfinished dependency (status neither 30 nor 300). A
     * null progress counts as unfinished here, though getSlotState ignores it. Returns an empty
     * string when the list is null or every dependency is done.
     */
    fun getDependencyNamesText(mSlot: Slot, contentType: String): String {
        var names = ""
        mSlot.dependency_list?.filter {
            it.progress?.status != 30 && it.progress?.status != 300
        }?.forEach {
            // Onboard and learning-path slots take the name from the dependency's nested content;
            // all other types use the dependency's own name. A null name is concatenated as the
            // text null.
            if (contentType == "onboard.onboard" || contentType == "learning_path.learningpath") {
                // Appends one line per pass: starting from an empty string, a dependency named
                // Intro gives "● Intro\n", and a second named Quiz makes it "● Intro\n● Quiz\n".
                names = String.format("%s%s %s", names, "●", it.content?.name + "\n")
            } else {
                names = String.format("%s%s %s", names, "●", it.name + "\n")
            }
        }
        return names
    }

    /**
     * Maps a content-type code to the integer that openCourseMaterial branches on. Codes 2 and 6
     * are never returned. Null, "survey.survey" and every unlisted code all fall to 9, which
     * openCourseMaterial opens as a survey.
     */
    fun getContentTypeCode(s: String?): Int {

        when (s) {
            "material.pdf" -> return 3
            "material.filedownload" -> return 8
            "scorm.scorm" -> return 5
            "audio.audio" -> return 1
            "video.video" -> return 0
            "exam.exam" -> return 4
            "material.article" -> return 11
            "material.weblink" -> return 7
            "flashcard.flashcard" -> return 12
            "activity.activity" -> return 10
            else -> return 9
        }
    }

    /**
     * Resets the view to visible first, so a view this method hid on an earlier call shows again.
     * With no start date, exams show the dictionary text for "exam" and other types are hidden. A
     * type_expire of 0 shows the no-expiry text. Otherwise the view shows a formatted date.
     */
    fun bindDateStart(
        mDataManager: DataManager,
        tvDateStart: TextView,
        period: BaseContentPeriod?,
        content_type: String
    ) {
        tvDateStart.visibility = View.VISIBLE
        val text: String
        // The null check is on datetime_start for every type, so a survey without a start date is
        // hidden even when it has an end date.
        if (period?.datetime_start == null) {
            if(content_type == "exam.exam"){
                tvDateStart.text = mDataManager.getDict("exam")
            }else{
                tvDateStart.visibility = View.GONE
            }
            return
        } else if (period.type_expire != null && period.type_expire == 0) {
            // case for not expire
            tvDateStart.text = mDataManager.getDict("no_expiry")
            return
        } else {
            // Surveys show the end date behind the dictionary "due" label, for example "Due:
            // <formatted end>"; the start date is not shown for them.
            if(content_type == "survey.survey") {
                val stringDate =
                    DateTimeUtil.normalizeDateTime(period.datetime_end)
                text = String.format(
                    "%s: %s",
                    mDataManager.getDict("due"),
                    DateTimeUtil.formatDateTime(stringDate)
                )
                tvDateStart.text = text
            }else{
                // The raw value is normalized before formatting; both steps are DateTimeUtil's.
                val stringDate =
                    DateTimeUtil.normalizeDateTime(period.datetime_start)
                text = String.format(
                    "%s",
                    DateTimeUtil.formatDateTime(stringDate)
                )
                tvDateStart.text = text
            }
        }

    }

    /**
     * Shows the duration only for the seven listed media, exam and weblink types, and only when
     * duration is non-zero. This method sets GONE but never VISIBLE, so a caller reusing a view
     * hidden by an earlier call has to make it visible again.
     */
    fun bindDuration(
        mDataManager: DataManager,
        tvDuration: TextView,
        duration: Int,
        withUnit: Boolean,
        contentType: String?
    ) {
        val showContentTypes = listOf(
            "material.pdf",
            "material.filedownload",
            "scorm.scorm",
            "audio.audio",
            "exam.exam",
            "video.video",
            "material.weblink"
        )
        // Activity, article, flashcard, survey and null types always hide the view.
        if (contentType == null || contentType !in showContentTypes) {
            tvDuration.visibility = View.GONE
            return
        }
        if (duration != 0) {
            // Wraps the formatted duration in parentheses; whether a unit is appended is up to
            // formatDurationWithUnit and withUnit.
            val text = String.format(
                "(%s)",
                DateTimeUtil.formatDurationWithUnit(mDataManager, duration, withUnit)
            )
            tvDuration.text = text
        } else {
            tvDuration.visibility = View.GONE
            return
        }
    }

    /**
     * Writes the open-files counter into the view passed as tvDuration, starting with a space. A
     * limit of 0 is shown as the dictionary "unlimited" text. Example: limit 3 and openCount 1
     * give " (<open_files_limit>: 1/<R.string.times with 3>)".
     */
    fun bindOpenFilesLimit(
        context: Context,
        mDataManager: DataManager,
        tvDuration: TextView,
        limit: Int,
        openCount: Int
    ) {
        if(limit == 0) {
            tvDuration.text = String.format(
                " (%s: %d/%s)",
                mDataManager.getDict("open_files_limit"),
                openCount,
                mDataManager.getDict("unlimited")
            )
            return
        }else{
            tvDuration.text = String.format(
                " (%s: %d/%s)",
                mDataManager.getDict("open_files_limit"),
                openCount,
                MessageFormat.format(context.getString(R.string.times), limit)
            )
            return
        }
    }

    /**
     * Sets the icon through getSlotIconRes, then a count-aware label from
     * ChoiceFormatter.formatChoice for the count. For any type not listed, including null, only
     * the icon changes and the label keeps its previous text.
     */
    fun bindSlotType(
        mDataManager: DataManager,
        imgSlotType: ImageView,
        tvSlotType: TextView,
        contentType: String?,
        count: Int,
        videoType: Int
    ) {
        imgSlotType.setImageResource(getSlotIconRes(contentType, videoType!!))
        when (contentType) {
            "scorm.scorm" -> {
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("scorms"),
                    count
                )
            }
            "audio.audio" -> {
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("audios"),
                    count
                )
            }
            "material.pdf" -> {
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("docs"),
                    count
                )
            }
            "material.filedownload" -> {
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("files"),
                    count
                )
            }
            "video.video" -> {
                // videoType 2 is the external-video label; every other value uses the plain video
                // label, matching getSlotIconRes.
                if (videoType == 2) {
                    tvSlotType.text = ChoiceFormatter.formatChoice(
                        mDataManager.getDict("external_videos"),
                        count
                    )
                } else {
                    tvSlotType.text = ChoiceFormatter.formatChoice(
                        mDataManager.getDict("videos"),
                        count
                    )
                }
            }
            "material.weblink" -> {
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("weblinks"),
                    count
                )
            }
            "exam.exam" -> {
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("tests"),
                    count
                )
            }
            "activity.activity" -> {
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("activities"),
                    count
                )
            }
            "material.article" -> {
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("articles"),
                    count
                )
            }

            "survey.survey" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_survey)
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("surveys"),
                    count
                )
            }
            "flashcard.flashcard" -> {
                tvSlotType.text = ChoiceFormatter.formatChoice(
                    mDataManager.getDict("flash_card"),
                    count
                )
            }
        }
    }

    /**
     * Singular label and icon for one item, with pickChoice fixed at 1. Each branch sets its own
     * icon, so a null or unlisted type leaves both views unchanged. Some icons differ from
     * getSlotIconRes: flashcards use ic_v2_flashcard here, not the black variant.
     */
    fun bindSlotTypeName(
        mDataManager: DataManager,
        imgSlotType: ImageView,
        tvSlotType: TextView,
        contentType: String?,
        videoType: Int?
    ) {
        when (contentType) {
            "scorm.scorm" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_scrom_file)
                tvSlotType.text = ChoiceFormatter.pickChoice(
                    mDataManager.getDict("scorm"),
                    1
                )
            }
            "audio.audio" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_audio)
                tvSlotType.text = ChoiceFormatter.pickChoice(
                    mDataManager.getDict("audio"),
                    1
                )
            }
            "material.pdf" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_document)
                tvSlotType.text = ChoiceFormatter.pickChoice(
                    mDataManager.getDict("doc"),
                    1
                )
            }
            "material.filedownload" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_file_download)
                tvSlotType.text = ChoiceFormatter.pickChoice(
                    mDataManager.getDict("_file"),
                    1
                )
            }
            "video.video" -> {
                // Here only videoType 1 counts as a plain video; null and every other value, 0
                // included, show the external-video icon and label, unlike bindSlotType, where
                // only 2 is external.
                if (videoType != null && videoType == 1) {
                    imgSlotType.setImageResource(R.drawable.ic_v2_video)
                    tvSlotType.text = ChoiceFormatter.pickChoice(
                        mDataManager.getDict("video"),
                        1
                    )
                } else {
                    imgSlotType.setImageResource(R.drawable.ic_v2_youtube)
                    tvSlotType.text = ChoiceFormatter.pickChoice(
                        mDataManager.getDict("external_video"),
                        1
                    )
                }
            }
            "material.weblink" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_weblinks)
                tvSlotType.text = ChoiceFormatter.pickChoice(
                    mDataManager.getDict("weblink"),
                    1
                )
            }
            "exam.exam" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_test)
                tvSlotType.text = ChoiceFormatter.pickChoice(
                    mDataManager.getDict("exam"),
                    1
                )
            }
            "activity.activity" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_activity)
                tvSlotType.text = ChoiceFormatter.pickChoice(
                    mDataManager.getDict("activity"),
                    1
                )
            }
            "material.article" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_article)
                // Articles and flashcards (below) set the raw dictionary text without pickChoice.
                tvSlotType.text = mDataManager.getDict("article")
            }

            "survey.survey" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_survey)
                tvSlotType.text = ChoiceFormatter.pickChoice(
                    mDataManager.getDict("survey"),
                    1
                )
            }
            "flashcard.flashcard" -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_flashcard)
                tvSlotType.text = mDataManager.getDict("flash_card")
            }
        }
    }

    /**
     * Source type 0 to 3 selects a dictionary label; any other value returns an empty string.
     */
    fun getSourceLabel(mDataManager: DataManager, sourceType: Int): String {
        when (sourceType) {
            0 -> return mDataManager.getDict("content")
            1 -> return mDataManager.getDict("instructor")
            2 -> return mDataManager.getDict("system")
            3 -> return mDataManager.getDict("other")
        }
        return ""
    }

    /**
     * A null or empty key hides the view. Otherwise LabelUtils resolves the label text and color.
     * The "content_label_full" key draws white text on a background tinted with the label color;
     * every other key draws label-colored text on a white tint.
     */
    fun bindStatusLabel(
        context: Context,
        mDataManager: DataManager,
        tvStatus: TextViewCustom,
        labelKey: String?
    ) {
        if (labelKey == null || labelKey.isEmpty()) {
            tvStatus.visibility = View.GONE
        } else {
            tvStatus.visibility = View.VISIBLE
            val label = LabelUtils().createLabelByName(context, mDataManager, labelKey)
            tvStatus.text = label.label
            if (labelKey == "content_label_full") {
                tvStatus.setTextColor(Color.WHITE)
                tvStatus.setBackgroundTintHex(label.color)
            } else {
                tvStatus.setTextColorHex(label.color)
                tvStatus.setBackgroundTintRes(R.color.white)
            }
        }
    }

    /**
     * Opens a slot of a class, branching on its content-type code. isFromSchedule, type and
     * moduleId are forwarded to most screens. mSessionMaterial reaches only the exam and survey
     * screens.
     */
    fun openMaterial(
        activity: Activity,
        mClasses: Classes,
        mMaterial: Material,
        mSlot: Slot,
        listener: ContentListener,
        isFromSchedule: Boolean,
        type: Int,
        moduleId: Int,
        allowArticles: Boolean = false,
        mSessionMaterial: SessionMaterial? = null
    ) {
        // The !! in this log line throws when the slot's content, content type or code is null, so
        // the branches below only run with a non-null code; unlisted codes reach the empty else
        // and open nothing.
        Logger.log("-------------------------content" + mSlot.content?.content_type?.code!!)
        when (mSlot.content?.content_type?.code) {
            "material.pdf" -> {
                NewMaterialDocActivity.startFromSchedule(
                    activity,
                    mClasses.id,
                    mSlot.id,
                    1,
                    isFromSchedule,
                    type,
                    moduleId
                )
            }
            "material.filedownload" -> {
                // File downloads go to the listener instead of a screen; only the class id and
                // slot id are filled, and every other id is passed as 0.
                listener.fileDownloadedItemClicked(0, 0, 0, 0, mClasses.id, 0, mSlot.id, 0, null)
            }
            "scorm.scorm" -> {
                MaterialScormActivity.startWithClasses(activity, mClasses, mSlot, isFromSchedule, type, moduleId)
            }
            "audio.audio" -> {
                // Audio and video open the same player screen with identical arguments.
                MaterialVdoAudioActivity.startFromClasses(
                    activity,
                    mClasses,
                    mMaterial.id,
                    mSlot.id,
                    isFromSchedule,
                    type,
                    moduleId
                )
            }
            "video.video" -> {
                MaterialVdoAudioActivity.startFromClasses(
                    activity,
                    mClasses,
                    mMaterial.id,
                    mSlot.id,
                    isFromSchedule,
                    type,
                    moduleId
                )
            }
            "exam.exam" -> {
                // The exam screen receives "event.event" as its content type, marking it as opened
                // from a class, plus the optional session material.
                ExamDetailActivity.startFromClasses(
                    activity,
                    mClasses.id,
                    mSlot.content!!.id,
                    mSlot.id,
                    "event.event",
                    isFromSchedule,
                    type,
                    moduleId,
                    mSessionMaterial
                )
            }
            "material.weblink" -> {
                MaterialWeblinkActivity.startWithClasses(activity, mClasses, mSlot, isFromSchedule, type, moduleId)
            }

            "material.article" -> {
                // With allowArticles false, an article opens in the same screen as audio and
                // video.
                if (allowArticles) {
                    Logger.log("-------------------------------------allowArticle")
                    LearningMaterialArticleDetailActivity.start(
                        activity,
                        mSlot.content.id,
                        mClasses.id,
                        mSlot.id,
                        type,
                        moduleId
                    )
                } else {
                    MaterialVdoAudioActivity.startFromClasses(
                        activity,
                        mClasses,
                        mMaterial.id,
                        mSlot.id,
                        isFromSchedule,
                        type,
                        moduleId
                    )
                }
            }
            "flashcard.flashcard" -> {
                // Flashcards use the same allowArticles flag as articles to choose between the
                // flashcard preview and the media screen.
                if (allowArticles) {
                    LearningMaterialFlashCardPreviewActivity.startWithSlot(
                        activity,
                        mSlot.content?.id!!,
                        mSlot.id,
                        mClasses.id
                    )
                } else {
                    // This fallback always passes false for isFromSchedule, whatever the caller
                    // passed.
                    MaterialVdoAudioActivity.startFromClasses(
                        activity,
                        mClasses,
                        mMaterial.id,
                        mSlot.id,
                        false,
                        type,
                        moduleId
                    )
                }
            }
            "survey.survey" -> {
                // type and moduleId are passed under the learning-path id names, and a missing
                // content id becomes 0.
                SurveyDetailActivity.launchWithSchedule(
                    activity,
                    mSlot.content?.id ?: 0,
                    mClasses.id,
                    learningPathId = type,
                    learningPathSectionId = moduleId,
                    contentType = "event.event",
                    isFromSchedule = isFromSchedule,
                    slotId = mSlot.id,
                    classSection = mSessionMaterial
                )
            }

            else -> {
            }
        }
    }

    /**
     * Opens a slot inside a course, optionally reached through an onboard or a learning path,
     * whose ids are forwarded unchanged. The slot's content, content type and code must be
     * non-null; the !! below throws otherwise. The branch integers come from getContentTypeCode.
     */
    fun openCourseMaterial(
        activity: Activity,
        mCourse: Course,
        mMaterial: Material,
        mSlot: Slot,
        onboardId: Int,
        onboardSectionId: Int,
        learningPathId: Int,
        learningPathSectionId: Int,
        learningPathType: Int,
        contentType: String,
        listener: ContentListener,
        allowArticle: Boolean = false
    ) {

        // The material and slot passed in are the ones used to open the content.
        // Downloads still pass the outer material and slot IDs, with material.id as the
        // sub-material.
        NullSafeUtils.ifBothNotNull(mMaterial, mSlot) { material, slot ->
            // branches follow the codes returned by getContentTypeCode
            when (getContentTypeCode(slot.content!!.content_type!!.code!!)) {
                // Codes 0 (video) and 1 (audio) share the media screen.
                0, 1 -> {
                    MaterialVdoAudioActivity.startFromCourse(
                        activity,
                        mCourse.id,
                        material.id,
                        slot.id,
                        onboardId,
                        onboardSectionId,
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        mCourse.section_list
                    )
                }
                // Code 3 is PDF; some launchers get an empty list when section_list is null, while
                // others receive section_list as it is.
                3 -> {
                    NewMaterialDocActivity.startWithCourseSection(
                        activity,
                        mCourse.id,
                        slot.id,
                        material.id,
                        onboardId,
                        onboardSectionId,
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        2,
                        mCourse.section_list ?: arrayListOf()
                    )
                }
                // Code 5 is SCORM; this launcher takes the whole course and slot objects, not only
                // their ids.
                5 -> {
                    MaterialScormActivity.startWithCourse(
                        activity,
                        mCourse,
                        slot,
                        material.id,
                        onboardId,
                        onboardSectionId,
                        learningPathId,
                        learningPathSectionId,
                        mCourse.section_list
                    )
                }
                // Code 7 is weblink.
                7 -> {
                    MaterialWeblinkActivity.startWithCourse(
                        activity,
                        mCourse,
                        slot,
                        material.id,
                        onboardId,
                        onboardSectionId,
                        learningPathId,
                        learningPathSectionId,
                        mCourse.section_list ?: arrayListOf()
                    )
                }
                // Code 8 is file download, handed to the listener; the onboard section position is
                // passed as 0 rather than onboardSectionId.
                8 -> {
                    listener.fileDownloadedItemClicked(onboardId, 0, learningPathId, learningPathSectionId, mCourse.id, mMaterial.id, mSlot.id, material.id, mCourse.section_list)
                }
                // Code 11 is article; without allowArticle it opens in the media screen, as in
                // openMaterial.
                11 -> {
                    if (allowArticle) {
                        LearningMaterialArticleDetailActivity.startFromCourse(activity, mSlot.content?.id ?: 0, mCourse.id, material.id, slot.id, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, mCourse.section_list ?: arrayListOf())
                    } else {
                        MaterialVdoAudioActivity.startFromCourse(activity, mCourse.id, material.id, slot.id, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, mCourse.section_list)
                    }
                }
                // Code 12 is flashcard, gated by the same allowArticle flag.
                12 -> {
                    if (allowArticle) {
                        LearningMaterialFlashCardPreviewActivity.startWithCourse(activity, mSlot.content?.id ?: 0, mCourse.id, material.id, slot.id, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, courseSection = mCourse.section_list)
                    } else {
                        MaterialVdoAudioActivity.startFromCourse(activity, mCourse.id, material.id, slot.id, onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType, mCourse.section_list)
                    }
                }
                // Code 4 is exam, the only branch that forwards the caller's contentType.
                4 -> {
                    ExamDetailActivity.startFromSchedule(
                        activity,
                        onboardId,
                        onboardSectionId,
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        mCourse.id,
                        material.id,
                        slot.content!!.id,
                        slot.id,
                        contentType,
                        courseSection = mCourse.section_list ?: arrayListOf()
                    )
                }
                // Code 10 is activity; the !! on the content id throws if it is null.
                10 -> {
                    ActivityDetailActivity.startWithSchedule(
                        activity,
                        slot.content!!.id!!,
                        slot.id,
                        mCourse.id,
                        material.id,
                        onboardId,
                        onboardSectionId,
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        courseSectionMaterials = mCourse.section_list
                    )
                }
                // Code 9 covers "survey.survey" and every code getContentTypeCode does not
                // recognize, so an unknown type opens the survey screen with "course.course" as
                // its context.
                9 -> {
                    SurveyDetailActivity.launchWithMaterial(
                        activity,
                        slot.content?.id ?: 0,
                        slot.id,
                        material,
                        mCourse.id,
                        onboardId,
                        onboardSectionId,
                        learningPathId,
                        learningPathSectionId,
                        learningPathType,
                        "course.course",
                        mCourse.section_list ?: arrayListOf()
                    )
                }
                else -> {

                }
            }
        }
    }

    /**
     * Opens the next or previous item of a learning-path schedule. If animation is non-null, the
     * current screen is finished with its exit transition turned off before the new one starts.
     * Afterwards "NEXT_ANIM" or "BACK_ANIM" selects the slide direction for the new screen; any
     * other non-null value leaves it without an animation.
     */
    fun openLearningPathItem(
        activity: Activity,
        mSlot: Slot,
        idSession: Int,
        idSessionCourse: Int,
        idSessionLearningPath: Int,
        schedulePathList: ArrayList<SchedulePath>,
        animation: String?
    ) {
        if (animation != null){
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }

        // Throws if the slot has no content or content type; a null code falls to the empty else
        // branch.
        val code = mSlot.content?.content_type!!.code
        when{
            // A course opens with zeros for the two ids after its content id and with the schedule
            // list, so it can move on through the path.
            code == "course.course" -> {
                CourseDetailActivity.startWithSchedule(
                    activity,
                    mSlot.content!!.id!!,
                    0,
                    0,
                    idSessionCourse,
                    idSession,
                    mSlot.id!!,
                    idSessionLearningPath,
                    isFromSchedule = true,
                    scheduleList = schedulePathList
                )
            }
            code == "exam.exam" -> {
                // Most numeric arguments are 0 here; the session ids and the schedule list
                // identify the place in the path.
                ExamDetailActivity.start(
                    activity,
                    0,
                    0,
                    idSessionCourse,
                    idSession,
                    idSessionLearningPath,
                    0,
                    0,
                    mSlot.content!!.id!!,
                    mSlot.id!!,
                    "learning_path.learningpath",
                    true,
                    schedulePathList
                )
            }
            code == "activity.activity" -> {
                // As with exams, only the content id, session ids, slot id and schedule list carry
                // values; the other four ids are 0.
                ActivityDetailActivity.start(
                    activity,
                    mSlot.content!!.id!!,
                    0,
                    0,
                    0,
                    0,
                    idSessionCourse,
                    idSession,
                    idSessionLearningPath,
                    true,
                    mSlot.id,
                    schedulePathList
                )


            }
            // An event program with no events opens the progress screen with an empty event list.
            code == "event_program.eventprogram" -> {
                if(mSlot.content?.event_list == null || mSlot.content?.event_list!!.isEmpty()) {
                    SyncProgressActivity.startForEvents(
                        activity,
                        ArrayList<Content.Event>(),
                        idSessionCourse,
                        idSession,
                        mSlot.content!!.id!!,
                        idSessionLearningPath,
                        mSlot.content?.name ?: "",
                        schedulePathList
                    )
                }else{
                    // Looks for an event the user is already enrolled in, identified by the
                    // "content_label_enrolled" label.
                    val enrolled = mSlot.content?.event_list!!.filter {
                        it.label == "content_label_enrolled"
                    }
                    // With several enrolled events, the first in list order opens in the class
                    // detail screen.
                    if(enrolled.size > 0){
                        val event = enrolled.first()
                        ClassesDetailActivity.start(
                            activity,
                            event.id!!,
                            idSessionCourse,
                            idSession,
                            mSlot.content!!.id!!,
                            idSessionLearningPath,
                            "learning_path.learningpath",
                            true,
                            schedulePathList
                        )
                    }else {
                        // With no enrolled event, only events whose is_display is true are passed;
                        // a null is_display counts as hidden.
                        SyncProgressActivity.startForEvents(
                            activity,
                            ArrayList<Content.Event>(mSlot.content?.event_list!!.filter {
                                it.is_display == true
                            }),
                            idSessionCourse,
                            idSession,
                            mSlot.content!!.id!!,
                            idSessionLearningPath,
                            mSlot.content?.name ?: "",
                            schedulePathList
                        )
                    }
                }
            }
            code == "survey.survey" -> {
                // idSessionCourse and idSession are passed twice, positionally and again as
                // learningPathId and learningPathSectionId, and idSessionLearningPath goes in as
                // learningPathType.
                SurveyDetailActivity.launchWithSchedule(
                    activity,
                    mSlot.content?.id ?: 0,
                    idSessionCourse,
                    idSession,
                    learningPathId = idSessionCourse,
                    learningPathSectionId = idSession,
                    learningPathType = idSessionLearningPath,
                    contentType = "learning_path.learningpath",
                    isFromSchedule = true,
                    pathList = schedulePathList,
                    slotId = mSlot.id
                )
            }
            code == "event.event" -> {
                // A single event opens the class detail screen with its content id as the event
                // id.
                ClassesDetailActivity.start(
                    activity,
                    mSlot.content!!.id!!,
                    idSessionCourse,
                    idSession,
                    learningPathType = idSessionLearningPath,
                    contentType = "learning_path.learningpath",
                    isFromSchedule = true,
                    schedulePathList = schedulePathList
                )
            }

            // This check runs before the article branch, so an article code that also appears in
            // mediaTypes opens LearningMaterialDetailActivity instead.
            code in ContentTypeConfig.instance.mediaTypes -> {
                // The slot's own code is forwarded, so the detail screen learns which media type
                // it shows; a null code becomes an empty string.
                LearningMaterialDetailActivity.start(
                    activity,
                    mSlot.content!!.id!!,
                    mSlot.content!!.content_type!!.code ?: "",
                    1,
                    idSessionCourse,
                    idSession,
                    idSessionLearningPath,
                    true,
                    schedulePathList
                )
            }
            // Reached only for an article code that the config's mediaTypes list does not contain.
            code == "material.article" -> {
                LearningMaterialArticleDetailActivity.startFromSchedule(activity,mSlot.content.id!!, idSessionCourse, idSession, idSessionLearningPath, true, schedulePathList)
            }
            else -> {

            }
        }
        // Runs after the new screen has been started, so the chosen slide applies to that
        // transition.
        if(animation == "NEXT_ANIM"){
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }else if(animation == "BACK_ANIM"){
            activity.overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }
}
