package app.ui

import android.app.Activity
import android.net.Uri
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity

/**
 * Opens the screen a link names: a path `<entity>/<id>` (as in the web pages' own links, e.g.
 * `https://host/course/12`, or `hrd://course/12`) opens that content's detail screen. From login or a scan the main screen is started
 * first, so Back from the content lands on it; from inside a content screen (fromContent) only the
 * detail screen is opened.
 */
class DeepLinkHandler(private val activity: Activity) {

    fun handle(activity: Activity, uri: Uri, fromContent: Boolean = false) {
        // In an app-scheme link (hrd://course/12) the entity stands where a web link has its host.
        val segments = listOfNotNull(uri.host) + uri.pathSegments
        val index = segments.indexOfFirst { it in ENTITIES }
        val id = segments.getOrNull(index + 1)?.toIntOrNull()
        if (!fromContent) {
            MainActivity.start(activity, isFromLogin = true)
        }
        if (index >= 0 && id != null) {
            open(activity, segments[index], id)
        }
        if (!fromContent) {
            activity.finish()
        }
    }

    private fun open(activity: Activity, entity: String, id: Int) {
        when (entity) {
            "survey" -> SurveyDetailActivity.launchSurvey(activity, id, "survey.survey")
            "activity" -> ActivityDetailActivity.startWithFragment(activity, id)
            "article" -> LearningMaterialArticleDetailActivity.startWithFragment(activity, id)
            "course" -> CourseDetailActivity.startCourse(activity, id)
            "onboard" -> OnboardActivity.start(activity, id)
            "test" -> ExamDetailActivity.startWithExam(activity, id, "exam.exam")
        }
    }

    companion object {
        private val ENTITIES = setOf("survey", "activity", "article", "course", "onboard", "test")
    }
}
