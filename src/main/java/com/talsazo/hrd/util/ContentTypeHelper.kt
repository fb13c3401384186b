/*
 * Maps content type code strings such as "video.video" to a theme color, a drawable icon, a
 * dictionary label and a total-count text, and opens the detail screen that handles a given type.
 * Colors come either from a DataManager or from AppearanceManager preferences, through two
 * parallel tables keyed by the same codes. The video and learning path codes take an extra type
 * argument that switches between two colors or two icons. openContentDetail is the navigation
 * entry point and can finish the calling activity after it starts the next one. The object keeps
 * no state of its own.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.base.ContentTypeConfig
import app.ui.ChoiceFormatter
import com.talsazo.hrd.data.DataManager
import preferences.AppearanceManager
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setStrokeHexAndColor
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.ecertificate.ECertificateActivity
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.contentprogram.detail.ContentProgramDetailActivity
import con.conicle.aia.betogether.R
import java.util.Locale

object ContentTypeHelper {

    /**
     * Unknown codes fall to the public-learning color. "event.session", "event.event" and
     * "event_program.eventprogram" all share contentEventColor. The flashcard entry is a fixed hex
     * string rather than a DataManager value. videoTypeId matters only for "video.video": 1 picks
     * the video color, and any other value, such as 2, picks materialYoutubeColor.
     */
    fun getContentColor(mDataManager: DataManager, code: String ,videoTypeId: Int = 1): String {
        return when(code){
            "material.pdf" -> {
                mDataManager.materialDocumentColor
            }

            "material.article" -> {
                mDataManager.materialArticleColor
            }

            "event.session" -> {
                mDataManager.contentEventColor
            }

            "event.event" -> {
                mDataManager.contentEventColor
            }

            "audio.audio" -> {
                mDataManager.materialAudioColor
            }

            "exam.exam" -> {
                mDataManager.contentExamColor
            }

            "video.video" -> {
                if(videoTypeId == 1) {
                    mDataManager.materialVideoColor
                }else{
                    mDataManager.materialYoutubeColor
                }
            }

            "onboard.onboard" -> {
                mDataManager.contentOnboardColor
            }

            "course.course" -> {
                mDataManager.contentCourseColor
            }

            "flashcard.flashcard" -> {
                "#4782DA"
            }

            "live.live" -> {
                mDataManager.contentLiveColor
            }

            "learning_path.learningpath" -> {
                mDataManager.contentLearningPathColor
            }

            "activity.activity" -> {
                mDataManager.contentActivityColor
            }

            "survey.survey" -> {
                mDataManager.contentSurveyColor
            }

            "event_program.eventprogram" -> {
                mDataManager.contentEventColor
            }

            else -> {
                mDataManager.contentPublicLearningColor
            }
        }
    }

    /**
     * Matches getContentColor key for key but reads AppearanceManager preferences. Here flashcards
     * take contentMaterialFlashCardColor instead of a fixed hex, and any video type other than 1
     * takes contentMaterialExternalVideoColor.
     */
    fun getContentColorFromPref(pref: AppearanceManager, code: String ,videoTypeId: Int = 1): String {
        return when(code){
            "material.pdf" -> {
                pref.contentMaterialDocumentColor
            }

            "material.article" -> {
                pref.contentMaterialArticleColor
            }

            "event.session" -> {
                pref.contentEventColor
            }

            "event.event" -> {
                pref.contentEventColor
            }

            "audio.audio" -> {
                pref.contentMaterialAudioColor
            }

            "exam.exam" -> {
                pref.contentExamColor
            }

            "video.video" -> {
                if(videoTypeId == 1) {
                    pref.contentMaterialVideoColor
                }else{
                    pref.contentMaterialExternalVideoColor
                }
            }

            "onboard.onboard" -> {
                pref.contentOnboardColor
            }

            "course.course" -> {
                pref.contentCourseColor
            }

            "flashcard.flashcard" -> {
                pref.contentMaterialFlashCardColor
            }

            "live.live" -> {
                pref.contentLiveColor
            }

            "learning_path.learningpath" -> {
                pref.contentLearningPathColor
            }

            "activity.activity" -> {
                pref.contentActivityColor
            }

            "survey.survey" -> {
                pref.contentSurveyColor
            }

            "event_program.eventprogram" -> {
                pref.contentEventColor
            }

            else -> {
                pref.contentPublicLearningColor
            }
        }
    }

    /**
     * Also covers keys that the color tables lack: "select_all",
     * "learning_content.learningcontent" and "course.coniclex". videoType 1 gives the video icon
     * and any other value the YouTube icon. scheduleType 0 gives the plain learning path icon and
     * any other value the schedule variant. Unknown codes get the public learning icon.
     */
    fun getContentIconRes(code: String, videoType: Int = 1, scheduleType: Int = 0): Int {
        return when(code){
            "material.pdf" -> {
                R.drawable.ic_v2_document
            }
            "select_all" -> {
                R.drawable.ic_v2_add
            }
            "learning_content.learningcontent" -> {
                R.drawable.ic_v2_learning_material
            }
            "material.article" -> {
                R.drawable.ic_v2_article
            }
            "event.session","event.event" -> {
                R.drawable.ic_v2_class
            }
            "audio.audio" -> {
                R.drawable.ic_v2_audio
            }
            "course.coniclex" -> {
                R.drawable.ic_v2_talsazo_x
            }
            "exam.exam" -> {
                R.drawable.ic_v2_test
            }
            "video.video" -> {
                if(videoType == 1) {
                    R.drawable.ic_v2_video
                }else{
                    R.drawable.ic_v2_youtube
                }
            }
            "onboard.onboard" -> {
                R.drawable.ic_v2_onboard
            }
            "course.course" -> {
                R.drawable.ic_v2_course
            }
            "flashcard.flashcard" -> {
                R.drawable.ic_v2_flashcard
            }
            "live.live" -> {
                R.drawable.ic_v2_live
            }
            "learning_path.learningpath" -> {
                if(scheduleType == 0){
                    R.drawable.ic_v2_learning_path
                }else{
                    R.drawable.ic_v2_schedule_learning_path
                }
            }
            "activity.activity" -> {
                R.drawable.ic_v2_activity
            }
            "survey.survey" -> {
                R.drawable.ic_v2_survey
            }
            "event_program.eventprogram" -> {
                R.drawable.ic_v2_class_program
            }
            else -> {
                R.drawable.ic_v2_public_learning
            }
        }
    }

    /**
     * Only a videoType of exactly 2 switches to the "external_video" label. All other codes and
     * video types use the code itself as the dictionary key. So a video with videoType 3 gets the
     * YouTube icon from getContentIconRes but the plain "video.video" label here.
     */
    fun getContentTypeLabel(dataManager: DataManager, contentTypeCode: String,videoType: Int): String {
        if(contentTypeCode == "video.video" && videoType == 2){
            return dataManager.getDict("external_video")
        }else {
            return dataManager.getDict(contentTypeCode)
        }
    }

    /**
     * Looks up a unit word by content type, using "content_unit" for any unlisted type. It passes
     * the lowercased word with total to ChoiceFormatter.formatChoice and writes the dictionary
     * "total" entry, a space, then that formatted text into tvTotal.
     */
    fun setTotalUnitText(mDataManager: DataManager,total: Int,contentType: String, tvTotal: TextView){
        var unitText: String
        unitText = when(contentType){
            "learning_content.learningcontent" -> {
                mDataManager.getDict("learning_material_unit")
            }
            "event.session" -> {
                mDataManager.getDict("class_unit")
            }
            "event.event" -> {
                mDataManager.getDict("class_unit")
            }
            "exam.exam" -> {
                mDataManager.getDict("test_unit")
            }
            "onboard.onboard" -> {
                mDataManager.getDict("onboard_unit")
            }
            "course.course" -> {
                mDataManager.getDict("course_unit")
            }
            "live.live" -> {
                mDataManager.getDict("live_unit")
            }
            "public_learning.solvofen" -> {
                mDataManager.getDict("public_learning_unit")
            }
            "learning_path.learningpath" -> {
                mDataManager.getDict("learning_path_unit")
            }
            "activity.activity" -> {
                mDataManager.getDict("activity_unit")
            }
            "survey.survey" -> {
                mDataManager.getDict("survey_unit")
            }
            "event_program.eventprogram" -> {
                mDataManager.getDict("class_program_unit")
            }
            else -> {
                mDataManager.getDict("content_unit")
            }
        }

        // Lowercasing uses Locale.getDefault(), so the case mapping follows the device locale.
        tvTotal.setText(String.format("%s %s",mDataManager.getDict("total"),ChoiceFormatter.formatChoice(unitText.lowercase(Locale.getDefault()),total)))
    }

    /**
     * Gives the next button a filled primary-color background tint and the back button a
     * primary-color stroke and icon tint.
     */
    fun styleNavigationIcons(mDataManager: DataManager,iconBackButton: ImageView,iconNextButton: ImageView) {
        iconNextButton.setBackgroundTintHex(mDataManager.primaryColor)
        iconBackButton.setStrokeHexAndColor(1,mDataManager.primaryColor)
        iconBackButton.setImageTintHex(mDataManager.primaryColor)
    }

    /**
     * The two request codes go to ApprovalResultActivity, and every other code is tested in order
     * against one detail screen each. trackedMediaTypes is tested before "material.article", so an
     * article code in that set opens LearningMaterialDetailActivity. A code that matches nothing
     * starts no activity, yet the caller is still finished when finishCaller is true.
     */
    fun openContentDetail(activity: Activity, finishCaller: Boolean, contentType: String, contentId:Int, isFromSchedule: Boolean = false, learningPathType: Int = 1) {

        if(contentType == "content_request.contentrequest" || contentType == "public_learning.publicrequest"){
            ApprovalResultActivity.start(activity,contentId,0)
        }else{
            if(contentType == "course.course"){
                CourseDetailActivity.startCourse(activity,contentId)
            }else if(contentType == "event.event" || contentType == "event.session"){
                ClassesDetailActivity.startForContent(activity,contentId)
            }else if(contentType == "event_program.eventprogram"){
                ClassesProgramDetailActivity.start2(activity,contentId)
            }else if(contentType == "content_program.contentprogram"){
                ContentProgramDetailActivity.start(activity,contentId)
            }else if(contentType == "learning_path.learningpath"){

                // isFromSchedule is passed on as 1 when true and 0 when false.
                LearningPathScheduleDetailActivity.launch(activity,contentId,if(isFromSchedule)1 else 0)
            }else if(contentType == "live.live"){
                LiveDetailActivity.startWithLive(activity,contentId)
            }else if(contentType == "survey.survey"){
                SurveyDetailActivity.launchSurvey(activity,contentId,"survey.survey")
            }else if(contentType == "activity.activity"){
                ActivityDetailActivity.start(activity,contentId)
            }else if(contentType == "exam.exam"){
                ExamDetailActivity.startWithExam(activity,contentId,"exam.exam")
            }else if(contentType == "public_learning.solvofen"){
                PublicLearningActivity.startActivity(activity,contentId)
            }else if(ContentTypeConfig.instance.trackedMediaTypes.contains(contentType)){
                // learningPathType, which defaults to 1, is forwarded only on this branch.
                LearningMaterialDetailActivity.launcher.start(activity,contentId,contentType,learningPathType)
            }else if (contentType == "material.article") {
                LearningMaterialArticleDetailActivity.startWithFragment(activity, contentId)
            }
        }
        
        // finish() runs after the start call, so the caller closes only after the next screen has
        // been requested.
        if(finishCaller){
            activity.finish()
        }
    }

    /**
     * Passes every id straight to ECertificateActivity.launchFromEcerLibrary, with no checks or
     * defaults.
     */
    fun openECertificate(activity: Activity,contentType: String,contentId: Int, contentProgramId: Int, contentProgramItemId: Int, classEnrollId: Int, classId: Int){
        ECertificateActivity.launchFromEcerLibrary(activity,contentType,contentId,contentProgramId,contentProgramItemId,classEnrollId,classId)
    }
}
